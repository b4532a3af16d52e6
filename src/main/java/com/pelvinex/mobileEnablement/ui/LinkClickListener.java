package com.pelvinex.mobileEnablement.ui;

/**
 * Interface used to pass on to the client that a link was clicked
 *
 */
public interface LinkClickListener {
    /**
     * <p>
     * Called when a link is clicked, so the client can perform some specific actions
     * </p>
     * @param URL
     *      the link, passed as a string
     */
    void onLinkClicked(String URL);
}
