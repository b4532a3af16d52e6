package com.pelvinex.android.vdca.app.codec;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the CharCodec callers use; see DecodeState. */
public class CharCodec extends DecodeState
{
}
