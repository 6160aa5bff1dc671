/*
 * Shows the terms of service page in a WebView, using the same layout, error panel and retry flow
 * as the privacy policy screen. Links open inside the view, and the cache is bypassed so each load
 * is fetched fresh. A main-frame failure reveals the error panel, and retry hides it and reloads.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class TermsOfServiceActivity extends ToolbarActivity {

    /**
     * This is read from the AppContext singleton when the class loads, so that instance must exist
     * before this activity class is first used.
     */
    private static final String TERMS_OF_SERVICE_URL = AppContext.getInstance().getString(R.string.a7n);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c3);
        Toolbar toolbar = findViewById(R.id.eu);
        setToolbar(toolbar);
        TitleBar actionBar = getActionBarHelper().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.a4_));
        // The navigation click closes the screen directly, so the back arrow does not depend on
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final View errorView = findViewById(R.id.s4);
        final WebView webView = (WebView) findViewById(R.id.s3);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled and caching is off, so the page runs its scripts and each load or
        // retry goes to the network.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Subresource failures are ignored here. Only a failure of the page itself brings
                // up the error panel.
                if (request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The older error callback has no request to inspect, so it shows the panel for
                // every error it reports.
                errorView.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl(TERMS_OF_SERVICE_URL);
        Button retryButton = findViewById(R.id.s7);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is hidden before reloading, and the error callbacks show it again if
                // this attempt fails.
                errorView.setVisibility(View.INVISIBLE);
                webView.loadUrl(TERMS_OF_SERVICE_URL);
            }
        });
    }

}
