package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the PairCursor callers use; see DecodeState. */
public class PairCursor extends DecodeState
{
}
