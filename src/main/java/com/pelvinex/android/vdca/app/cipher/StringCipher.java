package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the StringCipher callers use; see DecodeState. */
public class StringCipher extends DecodeState
{
}
