package com.pelvinex.android.vdca.app.decode;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the MaskDecodeState callers use; see DecodeState. */
public class MaskDecodeState extends DecodeState
{
}
