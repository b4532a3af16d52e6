package com.pelvinex.android.vdca.app.decoding;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the StreamDecodeState callers use; see DecodeState. */
public class StreamDecodeState extends DecodeState
{
}
