/*
 * Loads a page into a JavaScript-enabled WebView and lets Back walk its history before leaving the
 * screen.
 */
package com.jalsarix.knoc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page at extra "path" inside the app, under the title given as extra "name".
 */
public class WebView02 extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webtabnew);
        setTitle(getIntent().getStringExtra("name"));
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(address());
    }

    /**
     * Subclasses override this to load a fixed page instead of the intent's path.
     */
    String address() {
        return getIntent().getStringExtra("path");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
