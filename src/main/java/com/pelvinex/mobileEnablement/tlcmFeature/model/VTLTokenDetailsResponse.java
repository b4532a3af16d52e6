package com.pelvinex.mobileEnablement.tlcmFeature.model;

import java.util.ArrayList;

/** The token details of a card, one entry per token. */
public class VTLTokenDetailsResponse extends ArrayList<VTLTokenDetails> {
}
