package com.pelvinex.mobileEnablement.tlcmService.remote.data;

import java.util.ArrayList;

/** The tokens of a card as the token list service returns them. */
public class ListTokenResponse extends ArrayList<ListToken> {
}
