package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the BlockCipherConstants callers use; see DecodeState. */
public class BlockCipherConstants extends DecodeState
{
}
