/*
 * Combines DynamicParams with static card data held as ContactlessCardData.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class HceData {
    private DynamicParams dynParams;
    private ContactlessCardData staticParams;
}
