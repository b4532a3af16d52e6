package com.pelvinex.android.vdca.app.decode;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the StringDecodeState callers use; see DecodeState. */
public class StringDecodeState extends DecodeState
{
}
