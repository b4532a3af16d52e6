package com.pelvinex.android.vdca.app.transfer;

public class PayMerchantDetails {
}
