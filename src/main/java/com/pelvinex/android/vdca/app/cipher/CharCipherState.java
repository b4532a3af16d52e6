package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the CharCipherState callers use; see DecodeState. */
public class CharCipherState extends DecodeState
{
}
