package com.pelvinex.android.vdca.app.decode;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the KeyDecodeState callers use; see DecodeState. */
public class KeyDecodeState extends DecodeState
{
    public char key;
}
