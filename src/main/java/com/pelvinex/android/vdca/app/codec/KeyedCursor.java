package com.pelvinex.android.vdca.app.codec;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the KeyedCursor callers use; see DecodeState. */
public class KeyedCursor extends DecodeState
{
}
