/*
 * Hosts an AdvancedWebView that loads the "path" argument, or restores the state held in
 * MainActivity2.pendingExtras when that bundle is non-null. onPause writes the view's state into a
 * fresh bundle there, so a later onCreateView restores the page instead of reloading it.
 * Navigation is filtered: tel: links go to a view intent, pages on one permitted host stay in the
 * view, and other addresses open in a browser app. Downloads go through DownloadManager with a
 * file name cut down to its last path part, and the back key walks the web history before leaving.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.URLUtil;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;

import im.delight.android.webview.AdvancedWebView;

public class WebViewFragment extends Fragment implements AdvancedWebView.Listener{

    /**
     * Created in onCreateView; every lifecycle method below assumes it is already set.
     */
    private AdvancedWebView webView;
    private View rootView;
    ProgressBar progressBar;

    @Override
    public void onDestroyView() {
        // Lets the web view release its resources before the fragment's view is torn down.
        webView.onDestroy();
        super.onDestroyView();
    }

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        // A new bundle replaces any earlier one on each pause; while it stays non-null,
        // onCreateView takes the restore branch instead of loading the path.
        MainActivity2.pendingExtras=new Bundle();
        webView.saveState(MainActivity2.pendingExtras);
        Log.e("$$$$$$$$$$$$$$" , "SAVEDHEEE");
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        webView.onResume();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.webviewadvanced, container, false);

        // Requires arguments carrying a "path" entry; getArguments() must not be null here.
        String path = getArguments().getString("path");

        progressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar);



        webView = (AdvancedWebView) rootView.findViewById(R.id.web);
        webView.setListener(getActivity(), this);
        webView.getSettings().setAllowFileAccess( true );
        // Restoring brings back the view's saved pages, so the path argument is ignored whenever a
        // saved bundle exists.
        if (MainActivity2.pendingExtras==null)
            webView.loadUrl(path);
        else
        {
            Log.e("WebViewFragment", "restoreState");
            webView.restoreState(MainActivity2.pendingExtras);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setMixedContentAllowed(true);

        webView.getSettings().setBuiltInZoomControls( true );
        webView.getSettings().setDisplayZoomControls( false );


        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // pop-up windows get a new web view of their own
                WebView mainweb = new AdvancedWebView(getActivity());
                // The new view is handed back through the message's transport object; sendToTarget
                // then delivers it so the page's window request completes.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(mainweb);

                resultMsg.sendToTarget();

                return true;
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d("ASDF", "onLoadResource: "+url);


            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.e("ASDF",error.toString());
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.e("ASDF",errorResponse.toString());
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {


                // The dialog offers only a cancel button, which calls handler.cancel() and aborts
                // the load that hit the SSL error.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                String message = "SSL ERROR";

                builder.setMessage(message);

                builder.setNegativeButton("취소",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();

                            }
                        }
                );
                final AlertDialog sslDialog=builder.create();

                sslDialog.show();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("ASDF",url);
                // Phone links are passed to an ACTION_VIEW intent and consumed by returning true,
                // so the web view never tries to load them.
                if (url.startsWith("tel:")) {
                    Intent callintent = new Intent(Intent.ACTION_VIEW);
                    callintent.setData(Uri.parse(url));
                    startActivity(callintent);
                    return true;
                }


                else if(url.startsWith("https://") && "webapp.example".equals(Uri.parse(url).getHost())){
                    return false;
                }
                else if(url.startsWith("http://") && "webapp.example".equals(Uri.parse(url).getHost())){
                    return false;
                }


                else{
                    // any other address opens in the browser app
                    Intent chooser = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
                            Intent.CATEGORY_APP_BROWSER);
                    chooser.setData(Uri.parse(url));
                    // Request code 111 brings the result back through onActivityResult, which
                    // passes it on to the web view.
                    startActivityForResult(chooser, 111);
                    return true;
                }
            }
        });
        webView.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Every non-DOWN event is consumed, so only a key-down can act; for back this
                // prevents one press from being handled twice.
                if( event.getAction() != KeyEvent.ACTION_DOWN )
                    return true;

                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Steps back through the page history while there is any, and only then passes
                    // the back press to the activity.
                    if( webView.canGoBack() )
                        webView.goBack();
                    else getActivity().onBackPressed();
                    return true;
                }

                // Keys other than back on key-down are left to normal handling.
                return false;
            }
        } );
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("HERE","HEHRERHERH");
        // Forwarded so the web view receives results for activities it started.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Shown when a page starts loading and hidden again in onPageFinished.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

        Log.e("AAAAA","HERE");
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The destination name passes through downloadFileName, so the saved file always lands
        // directly in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName(url, suggestedFilename, contentDisposition, mimeType));

        DownloadManager dm = (DownloadManager) getActivity()
                .getSystemService(Activity.DOWNLOAD_SERVICE);
        dm.enqueue(request);
        Toast.makeText(getContext(), "다운로드중", Toast.LENGTH_LONG)
                .show();

    }

    private static String downloadFileName(String url, String suggestedFilename, String contentDisposition, String mimeType) {
        // Backslashes become slashes so getName keeps only the last segment; for example
        // "..\\docs\\a.pdf" becomes "../docs/a.pdf" and then "a.pdf", while a null name becomes
        // "".
        String name = suggestedFilename == null ? "" : new File(suggestedFilename.replace('\\', '/')).getName();
        // An empty name, "." or ".." can't be used as a file, so a name is guessed from the URL,
        // content disposition and MIME type, and that guess is cut to its last segment the same
        // way.
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = new File(URLUtil.guessFileName(url, contentDisposition, mimeType).replace('\\', '/')).getName();
        }
        return name;
    }

    @Override
    public void onExternalPageRequest(String url) {

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so a state bundle saved in onSaveInstanceState is applied over
        // whatever onCreateView loaded or restored.
        webView.restoreState(savedInstanceState);
        Log.e("$$$$$$$$$$$$$$" , "RESTORED");

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the web view's state into the same bundle the system hands back to
        // onActivityCreated after recreation.
        webView.saveState(outState);
        Log.e("$$$$$$$$$$$$$$" , "SAVED");
    }

}
