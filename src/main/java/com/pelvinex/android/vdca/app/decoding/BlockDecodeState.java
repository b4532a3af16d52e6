package com.pelvinex.android.vdca.app.decoding;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the BlockDecodeState callers use; see DecodeState. */
public class BlockDecodeState extends DecodeState
{
}
