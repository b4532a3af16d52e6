package com.pelvinex.android.vdca.app.digestor;

import com.pelvinex.android.vdca.app.decode.DecodeState;

/** Decoder state under the name the DigestState callers use; see DecodeState. */
public class DigestState extends DecodeState
{
}
