package com.pelvinex.android.vdca.app.decode;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the KeyedDecoder callers use; see DecodeState. */
public class KeyedDecoder extends DecodeState
{
}
