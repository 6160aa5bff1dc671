/*
 * Shows a privacy policy web page in a WebView with a back-enabled toolbar, along with an error
 * panel and a retry button. The WebViewClient keeps all navigation inside the view and reveals the
 * error panel when a page fails to load. Retry hides the panel and reloads the same URL.
 */
package com.solvivan.rocketclean.pro;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class PrivacyPolicyActivity extends ToolbarActivity {
    /**
     * This is resolved once, when the class is first loaded, so the string must be available at
     * that point.
     */
    private static final String PRIVACY_POLICY_URL = DimenUtils.getString(R.string.a76);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c3);
        Toolbar toolbar = findViewById(R.id.eu);
        setToolbar(toolbar);
        TitleBar actionBar = getActionBarHelper().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.su));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final View errorView = findViewById(R.id.s4);
        final WebView webView = (WebView) findViewById(R.id.s3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the WebView is switched to software layer rendering before any
            // content loads.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load, including retries, fetch from the network instead of
        // showing a cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded into this same WebView, and returning true stops the system
                // from handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This newer callback shows the error panel only for main-page failures, so a
                // failing image or script does not hide the policy.
                if (request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older callback shows the error panel for every error it reports.
                errorView.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl(PRIVACY_POLICY_URL);
        Button retryButton = findViewById(R.id.s7);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is set to INVISIBLE rather than GONE, and the callbacks above make it
                // visible again if the reload fails too.
                errorView.setVisibility(View.INVISIBLE);
                webView.loadUrl(PRIVACY_POLICY_URL);
            }
        });
    }
}
