/*
 * Loads the intent's address into a JavaScript-enabled AdvancedWebView, walks its history on Back,
 * and passes the activity's destruction on to the view.
 */
package com.jalsarix.knoc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import im.delight.android.webview.AdvancedWebView;

/**
 * Shows the web address given as extra "path" in an AdvancedWebView.
 */
public class WebViewAdvanced2 extends AppCompatActivity {

    private AdvancedWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewadvanced);
        webView = (AdvancedWebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("path"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited in the view; only when no history is left does it
        // close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view's onDestroy runs before the activity's own.
        webView.onDestroy();
        super.onDestroy();
    }
}
