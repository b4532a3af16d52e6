package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvinex.android.common.rest.model.configurations.AppLinks;
import com.pelvinex.android.vdca.app.session2.AppContainer;

/**
 * Shows the help pages, opened at the section named by the anchor when one is given.
 */
public class HelpActivity extends BaseActivity {

    public static final String EXTRA_ANCHOR = HelpActivity.class.getName() + ".ANCHOR";

    public enum Section {
        USING_APP
    }

    public static Intent createIntent(Context context, String anchor) {
        return createIntent(context, anchor, null);
    }

    public static Intent createIntent(Context context, String anchor, Bundle extras) {
        Intent intent = new Intent(context, HelpActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_ANCHOR, anchor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getHelpUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private String getHelpUrl() {
        AppLinks links = AppContainer.getInstance().getFeatureFlags().getAppLinks();
        if (links == null || TextUtils.isEmpty(links.getHelpUrl())) {
            return null;
        }
        String anchor = getIntent().getStringExtra(EXTRA_ANCHOR);
        return TextUtils.isEmpty(anchor) ? links.getHelpUrl() : links.getHelpUrl() + "#" + anchor;
    }
}
