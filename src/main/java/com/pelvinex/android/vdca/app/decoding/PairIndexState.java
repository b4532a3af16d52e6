package com.pelvinex.android.vdca.app.decoding;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the PairIndexState callers use; see DecodeState. */
public class PairIndexState extends DecodeState
{
}
