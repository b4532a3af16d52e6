package com.pelvinex.android.vdca.app.decoding;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the KeyedIndexState callers use; see DecodeState. */
public class KeyedIndexState extends DecodeState
{
}
