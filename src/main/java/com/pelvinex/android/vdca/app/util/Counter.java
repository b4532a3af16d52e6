package com.pelvinex.android.vdca.app.util;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the Counter callers use; see DecodeState. */
public class Counter extends DecodeState
{
}
