package com.pelvinex.android.network.services.cbp.vtsmodels;

public class QvsdcData {
}
