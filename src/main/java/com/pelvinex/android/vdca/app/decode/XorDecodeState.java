package com.pelvinex.android.vdca.app.decode;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the XorDecodeState callers use; see DecodeState. */
public class XorDecodeState extends DecodeState
{
}
