package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the PairCipherCursor callers use; see DecodeState. */
public class PairCipherCursor extends DecodeState
{
}
