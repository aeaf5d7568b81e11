/*
 * Stand-in for AMSBrowser of the app maker's base library (com.appmysite.baselibrary), which no
 * registry serves: a web view page under its web-view title bar. Only the members that the app's
 * files use.
 */
package com.appmysite.baselibrary.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar;

public class AMSBrowser extends LinearLayout
{
  /**
   * Lets one click through at a time: busy is set while a click is handled.
   */
  public static final class ClickGuard
  {
    public boolean busy;
  }

  public final AMSWebViewTitleBar titleBar;
  public final WebView webView;

  public AMSBrowser( Context context )
  {
    this( context, null );
  }

  public AMSBrowser( Context context, AttributeSet attrs )
  {
    super( context, attrs );
    setOrientation( VERTICAL );
    titleBar = new AMSWebViewTitleBar( context );
    addView( titleBar, new LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
    webView = new WebView( context );
    webView.getSettings().setJavaScriptEnabled( true );
    // Links open inside the page rather than in another browser.
    webView.setWebViewClient( new WebViewClient() );
    addView( webView, new LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f ) );
  }

  public void loadUrl( String url )
  {
    webView.loadUrl( url );
  }
}
