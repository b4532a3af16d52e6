package com.pelvinex.android.vdca.app.state;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the LoopState callers use; see DecodeState. */
public class LoopState extends DecodeState
{
}
