package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the ShiftDecodeState callers use; see DecodeState. */
public class ShiftDecodeState extends DecodeState
{
}
