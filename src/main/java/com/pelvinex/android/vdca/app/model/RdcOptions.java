package com.pelvinex.android.vdca.app.model;

import java.io.Serializable;

/** Options sent when opening a remote deposit session; the server defaults apply when empty. */
public class RdcOptions implements Serializable {
}
