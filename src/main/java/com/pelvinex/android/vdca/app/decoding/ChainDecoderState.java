package com.pelvinex.android.vdca.app.decoding;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the ChainDecoderState callers use; see DecodeState. */
public class ChainDecoderState extends DecodeState
{
}
