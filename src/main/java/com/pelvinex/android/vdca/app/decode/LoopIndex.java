package com.pelvinex.android.vdca.app.decode;

/** Decoder state under the name the LoopIndex callers use; see DecodeState. */
public class LoopIndex extends DecodeState
{
}
