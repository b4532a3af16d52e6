/*
 * Serializable holder of a panGuid and a cardArtImage; only panGuid has a getter.
 */
package com.pelvinex.android.common.rest.model.addcard;

import java.io.Serializable;

public final class CardArtInfo implements Serializable {
    private String panGuid, cardArtImage;


    public String getPanGuid() {
        return panGuid;
    }
}
