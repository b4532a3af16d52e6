package com.pelvinex.android.vdca.app.crypto;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the CharCipher callers use; see DecodeState. */
public class CharCipher extends DecodeState
{
}
