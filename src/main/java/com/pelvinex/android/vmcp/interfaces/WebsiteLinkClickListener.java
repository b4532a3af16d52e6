package com.pelvinex.android.vmcp.interfaces;

/** Told when the user taps a merchant's website link. */
public interface WebsiteLinkClickListener {
    void onWebsiteLinkClicked(String url);
}
