/*
 * Wraps an AidInfoHolder as staticParams, where HceData uses ContactlessCardData instead.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class HceStaticData {
    private AidInfoHolder staticParams;
}
