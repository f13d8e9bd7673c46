/*
 * Shows a payment page in a WebView, loaded from a URL that NganLuong.getUrlByToken builds from
 * the "token" extra, and returns the page's outcome to the calling activity. The page reports back
 * through the JavaScript bridge named "Android". The web client records each page's URL in
 * currentUrl, so the bridge acts only while the shown page's host matches popupHost, the host of
 * the first URL. With no network the activity finishes at once with RESULT_CANCELED and an int
 * error_code of 1.
 */
package com.telnerio.nganluong.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.telnerio.nganluong.NganLuong;
import com.telnerio.nganluong.Utils;

public class Popup extends Activity
{
    /**
     * Host of the starting URL, taken once in onCreate. If the URL was null this stays null, and
     * isPopupPage then rejects every page.
     */
    private String popupHost;
    /**
     * Written by onPageStarted and read by the bridge method, which WebView calls off the UI
     * thread. It is volatile so the bridge sees the latest value.
     */
    private volatile String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ScrollView svLayout = new ScrollView(this);
        svLayout.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        WebView wvPopup = new WebView(this);
        wvPopup.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));

        svLayout.addView(wvPopup);
        setContentView(svLayout);

        Bundle extras = getIntent().getExtras();
        // Without extras the activity shows an empty WebView and sets no result.
        if(extras != null)
        {
            if (Utils.checkInternetConnect(this))
            {
                String url = NganLuong.getUrlByToken(extras.getString("token"));
                popupHost = url != null ? Uri.parse(url).getHost() : null;

                wvPopup.clearSslPreferences();
                wvPopup.loadUrl(url);
                wvPopup.getSettings().setJavaScriptEnabled(true);
                wvPopup.addJavascriptInterface(new NganLuongInterface(), "Android");
                wvPopup.setWebViewClient(new NganLuongWebViewClient());
                wvPopup.requestFocus(View.FOCUS_DOWN);
                wvPopup.getSettings().setSavePassword(false);
                // Returning false still passes each touch on to the WebView's own handling.
                wvPopup.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_UP:
                                if (!v.hasFocus()) {
                                    v.requestFocus();
                                }
                                break;
                        }

                        return false;
                    }
                });
            }
            else
            {
                Intent i = new Intent();
                i.putExtra("error_code", 1);
                setResult(RESULT_CANCELED, i);
                finish();
            }
        }
    }

    /**
     * Compares hosts ignoring case. A page URL with no host gives null and fails the match.
     */
    private boolean isPopupPage(String pageUrl)
    {
        if (pageUrl == null || popupHost == null)
        {
            return false;
        }
        return popupHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    private class NganLuongInterface
    {
        public void getErrorCode(String token, String errorCode, String errorMsg, String amount, String price)
        {
            // Calls from pages on another host are dropped, and the activity stays open.
            if (!isPopupPage(currentUrl))
            {
                return;
            }
            String curToken = NganLuong.getInstance().getToken();
            // A token that differs from the current one overrides whatever code and message the
            // page sent.
            if(!token.equals(curToken))
            {
                //Dat lai loi
                errorCode = "98";
                errorMsg = "Wrong Token";
            }
            Intent i = new Intent();
            i.putExtra("token", token);
            i.putExtra("error_code", errorCode);
            i.putExtra("error_msg", errorMsg);
            // amount and price must be numeric strings. parseDouble throws on null or malformed
            // text before any result is set.
            i.putExtra("amount", Double.parseDouble(amount));
            i.putExtra("price", Double.parseDouble(price));
            setResult(RESULT_OK, i);
            finish();
        }
    }

    private class NganLuongWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Set when each load starts, so the bridge checks the host of the page now loading.
            currentUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true after loading the URL here keeps every navigation inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }
    }
}
