package com.pelvinex.android.vdca.app;

/** The decoder state holders that callers name as members of CheckoutViewModel; see decode.DecodeState. */
public final class CheckoutViewModel
{
    private CheckoutViewModel()
    {
    }

    public static class DecodeState extends com.pelvinex.android.vdca.app.decode.DecodeState
    {
    }

    public static class DecodeState2 extends com.pelvinex.android.vdca.app.decode.DecodeState
    {
    }

    public static class DecodeState3 extends com.pelvinex.android.vdca.app.decode.DecodeState
    {
    }

    public static class DecodeState5 extends com.pelvinex.android.vdca.app.decode.DecodeState
    {
    }

    public static class DecodeState7 extends com.pelvinex.android.vdca.app.decode.DecodeState
    {
    }

    public static class CipherState extends com.pelvinex.android.vdca.app.cipher.CipherState
    {
    }
}
