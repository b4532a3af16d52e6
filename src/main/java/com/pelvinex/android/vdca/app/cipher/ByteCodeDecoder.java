package com.pelvinex.android.vdca.app.cipher;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the ByteCodeDecoder callers use; see DecodeState. */
public class ByteCodeDecoder extends DecodeState
{
}
