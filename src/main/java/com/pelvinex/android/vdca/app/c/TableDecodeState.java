package com.pelvinex.android.vdca.app.c;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the TableDecodeState callers use; see DecodeState. */
public class TableDecodeState extends DecodeState
{
}
