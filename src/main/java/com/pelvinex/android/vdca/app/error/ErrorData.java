package com.pelvinex.android.vdca.app.error;

public class ErrorData {
}
