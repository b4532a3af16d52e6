package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the BlockCipher callers use; see DecodeState. */
public class BlockCipher extends DecodeState
{
}
