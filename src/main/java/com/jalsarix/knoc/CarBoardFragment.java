/*
 * Hosts a WebView that loads the URL passed in the fragment's "path" argument and sizes itself to
 * the page's content height. onCreateView reads the URL, and onViewCreated configures the WebView,
 * registers this fragment as the JavaScript object "MyApp" and loads the page. After each page
 * load, PageResizeClient runs script that calls back into resize(). PopupChromeClient shows
 * windows the page opens in a dialog, and it stores file chooser callbacks in filePathCallback,
 * which onActivityResult answers for request code 1.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;


public class CarBoardFragment extends android.support.v4.app.Fragment {
	/**
	 * Assigned only in onViewCreated; onPause and onResume use it, so they rely on the view having
	 * been created first.
	 */
	WebView webView;
	/**
	 * The popup view and dialog hold only the most recent window; each onCreateWindow overwrites
	 * both, so onCloseWindow can only close the latest one.
	 */
	private WebView  popupWebView;
	private AlertDialog  popupDialog;
	private Context popupContext;
	/**
	 * The file chooser callback still waiting for an answer; at most one is held, and an older one
	 * is answered with null before a newer one replaces it.
	 */
	public ValueCallback<Uri[]> filePathCallback;
	
	 /**
	  * Read from the arguments in onCreateView and loaded later in onViewCreated.
	  */
	 String url;
	 
	 /**
	  * Installed on both the main and popup WebViews, but it always measures and resizes the main
	  * webView field rather than the view argument.
	  */
	 private class PageResizeClient extends WebViewClient {


	    @Override
	    public void onPageFinished(WebView view, String url) {

	      // The javascript: URL runs in the loaded page and passes the body height in CSS pixels
	      // to the "MyApp" bridge registered in onViewCreated.
	      webView.loadUrl("javascript:" +
	          "MyApp.resize(document.body.getBoundingClientRect().height)");

	      // reset to wrap_content; resize() then applies the measured height
	      webView.setLayoutParams(new FrameLayout.LayoutParams(
	          FrameLayout.LayoutParams.WRAP_CONTENT,
	          FrameLayout.LayoutParams.WRAP_CONTENT));

	      super.onPageFinished(view, url);
	    }
	  }

	  /**
	   * Called from page script on a WebView background thread, so the layout change is posted to
	   * the UI thread. The height is scaled by display density and truncated: 800.5 CSS px at
	   * density 2.0 gives 1601 px, with the width set to the full screen width.
	   */
	  @JavascriptInterface
	  public void resize(final float height) {

		  getActivity().runOnUiThread(new Runnable() {
			  public void run() {
					webView.setLayoutParams(new FrameLayout.LayoutParams(
				          getResources().getDisplayMetrics().widthPixels,
				          (int)(height* getResources().getDisplayMetrics().density)));
			  }
		  });
	  }
	@Override
	@SuppressLint("NewApi")
	public void onPause() {
		webView.onPause();
		super.onPause();
	
	}
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.webtabnew, null);
		Bundle b = getArguments();
		// Requires arguments containing "path"; with no arguments set, b is null and this line
		// throws.
		url = b.getString("path");
		return view;
	}
	/**
	 * Also installed on every popup, so a popup can open further popups, and each one replaces the
	 * stored popup fields.
	 */
	class PopupChromeClient extends WebChromeClient {

		@Override
		public void onCloseWindow(WebView window) {
			// Exceptions are swallowed, for example when no popup has been created yet and the
			// fields are still null.
			try{popupWebView.destroy();}catch(Exception e){};                   
			try{popupDialog.dismiss();}catch(Exception e){};   


		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean
				isUserGesture, Message resultMsg){
			popupWebView = new WebView(view.getContext());
			popupWebView.setVerticalScrollBarEnabled(false);
			popupWebView.setHorizontalScrollBarEnabled(false);
			popupWebView.setWebViewClient(new PageResizeClient());
			popupWebView.setWebChromeClient(new PopupChromeClient());
			// Popups get their own settings; only JavaScript and saved form data and passwords are
			// enabled here, not the full set used on the main view.
			popupWebView.getSettings().setJavaScriptEnabled(true);
			popupWebView.getSettings().setSavePassword(true);
			popupWebView.getSettings().setSaveFormData(true);

				popupDialog = new AlertDialog.Builder(getActivity(),5).create();
			popupDialog.setTitle("");  
			popupDialog.setView(popupWebView);
			popupDialog.setButton("Close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					popupWebView.destroy();
					dialog.dismiss();
				}   
			});
			popupDialog.show();      
			// Clearing these flags lets the WebView inside the dialog take focus and show the soft
			// keyboard.
			popupDialog.getWindow().clearFlags(WindowManager.LayoutParams
					.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
         
			if(Build.VERSION.SDK_INT >= 21)
				cookieManager.setAcceptThirdPartyCookies(popupWebView,true);
			// Handing the new WebView to the transport and sending the message makes the WebView
			// load the requested window into it; returning true reports that the window was
			// created.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(popupWebView);
			resultMsg.sendToTarget();                    

			return true;
		}
		
		/*********** ANDROID 5.0 +  */
			@TargetApi(21)
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]>
					filePathCallback, WebChromeClient.FileChooserParams fileChooserParams){
				// Any earlier request is answered with null so the page is not left waiting on it.
				if(CarBoardFragment.this.filePathCallback != null){
					CarBoardFragment.this.filePathCallback.onReceiveValue(null);
					CarBoardFragment.this.filePathCallback = null;
				}
				Log.e("fileChoose","here");
				CarBoardFragment.this.filePathCallback = filePathCallback;
				Log.e("fileChoose",filePathCallback.toString());
				Intent intent = fileChooserParams.createIntent();
				try{
					// Request code 1 is the one onActivityResult matches.
					CarBoardFragment.this.startActivityForResult(intent,1);
				} catch (ActivityNotFoundException e){
					// Returning false tells the WebView that no chooser was shown, so the stored
					// callback is cleared.
					CarBoardFragment.this.filePathCallback = null;
					Toast.makeText(getActivity(),"Cannot Open File Chooser", Toast.LENGTH_LONG).show();
					return false;
				}
				Log.e("uploadMessage",CarBoardFragment.this.filePathCallback.toString());
				return true;
			}
	}   

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A result with no Intent is handled before the request code is checked; the pending
		// callback gets parseResult for the result code with no data.
		if(data ==null){
			filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode,null));
			filePathCallback=null;
			Log.e("fileChooser","here");
			return;
		}
		if(requestCode==1){
			Log.e("fileChooser","here1");			
			if(filePathCallback==null){
				Log.e("fileChooser","here2");			

				return;
			}
			Log.e("fileChooser","here3");			

			// result is used only for logging; the page receives whatever parseResult builds from
			// the result code and Intent.
			Uri result=null;
			if(data!=null&&resultCode==Activity.RESULT_OK){
				result = data.getData();
			}
			Log.e("fileChooser","here4");			
			Log.e("fileChooser",String.valueOf(result));			

			filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode,data));
			Log.e("fileChooser","here5");			

			Log.e("fileChooser",String.valueOf(result));

			filePathCallback=null;
		}
		Log.e("fileChooser","here");			

	}

	
	@SuppressLint({ "InlinedApi", "SetJavaScriptEnabled" })
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		webView=(WebView) v.findViewById(R.id.webView);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		// Both window settings are needed for the WebView to call onCreateWindow when page script
		// opens a window.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
    	webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setSavePassword(true);
	    webView.getSettings().setSaveFormData(true);
	    webView.setWebViewClient(new PageResizeClient());
	    webView.setWebChromeClient(new PopupChromeClient());
		
		webView.getSettings().setSavePassword(true);
		
		// Exposes this fragment to page script as "MyApp"; only methods annotated with
		// @JavascriptInterface, here resize, can be called.
		webView.addJavascriptInterface(this,"MyApp");
		
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.setAcceptCookie(true);
		if(Build.VERSION.SDK_INT >= 21)
			cookieManager.setAcceptThirdPartyCookies(webView,true);
			
		// Loaded after the clients are installed, so the first onPageFinished reaches
		// PageResizeClient.
		webView.loadUrl(url);
		webView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back goes through the WebView history first. The height is reset to wrap_content
				// until the earlier page's onPageFinished measures it again. Returning false
				// leaves Back to the activity when there is no history.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& webView.canGoBack()) {
					webView.goBack();
					webView.setLayoutParams(new FrameLayout.LayoutParams(
				          FrameLayout.LayoutParams.WRAP_CONTENT,
				          FrameLayout.LayoutParams.WRAP_CONTENT));	
					Log.e("back", "pressed");
					return true;
				}
				return false;
			}
		});
		
		webView.setDownloadListener(new DownloadListener() 
		 {
		 @Override 
		 public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) 
		 {
		        // Downloads are handed to another app as an ACTION_VIEW of the download URL; the
		        // other listener arguments are not used.
		        Intent i = new Intent(Intent.ACTION_VIEW);
		        i.setData(Uri.parse(url)); 
		        startActivity(i); 

		 }
		 });
	}
}
