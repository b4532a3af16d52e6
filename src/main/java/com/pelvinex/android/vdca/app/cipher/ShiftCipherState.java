package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the ShiftCipherState callers use; see DecodeState. */
public class ShiftCipherState extends DecodeState
{
}
