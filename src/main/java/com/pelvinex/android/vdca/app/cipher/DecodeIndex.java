package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the DecodeIndex callers use; see DecodeState. */
public class DecodeIndex extends DecodeState
{
}
