package com.pelvinex.android.vdca.app.core;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the CheckoutViewModel callers use; see DecodeState. */
public class CheckoutViewModel extends DecodeState
{
}
