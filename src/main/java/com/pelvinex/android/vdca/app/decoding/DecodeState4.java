package com.pelvinex.android.vdca.app.decoding;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the DecodeState4 callers use; see DecodeState. */
public class DecodeState4 extends DecodeState
{
}
