package com.pelvinex.android.vdca.app.event;

public class CardAddedEvent {
}
