package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the ChainState callers use; see DecodeState. */
public class ChainState extends DecodeState
{
}
