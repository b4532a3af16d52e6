package com.pelvinex.android.vdca.app.decode;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the SeedDecodeState callers use; see DecodeState. */
public class SeedDecodeState extends DecodeState
{
}
