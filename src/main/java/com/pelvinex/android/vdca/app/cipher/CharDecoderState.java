package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the CharDecoderState callers use; see DecodeState. */
public class CharDecoderState extends DecodeState
{
}
