package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the CharIndex callers use; see DecodeState. */
public class CharIndex extends DecodeState
{
}
