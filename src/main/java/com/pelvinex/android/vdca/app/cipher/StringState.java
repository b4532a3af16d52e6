package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the StringState callers use; see DecodeState. */
public class StringState extends DecodeState
{
}
