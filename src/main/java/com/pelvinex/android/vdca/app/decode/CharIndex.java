package com.pelvinex.android.vdca.app.decode;

/** Decoder state under the name the CharIndex callers use; see DecodeState. */
public class CharIndex extends DecodeState
{
}
