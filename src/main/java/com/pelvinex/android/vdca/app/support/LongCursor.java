package com.pelvinex.android.vdca.app.support;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the LongCursor callers use; see DecodeState. */
public class LongCursor extends DecodeState
{
}
