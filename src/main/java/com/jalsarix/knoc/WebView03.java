package com.jalsarix.knoc;

/**
 * The in-app page for a menu row that gives only a title ("name"): the app's web page.
 */
public class WebView03 extends WebView02 {

    @Override
    String address() {
        return "https://mobile.example/app/";
    }
}
