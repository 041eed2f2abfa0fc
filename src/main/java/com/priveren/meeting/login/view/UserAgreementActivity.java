/*
 * Shows the user agreement page in a WebView and records the user's answer. initEvent binds the
 * views, configures the WebView and loads the page. The progress callback hides the bar and
 * reveals the button row once loading reaches 100. A click on the left button stores true under
 * ALLOW_PRIVACY_FLAG in the SHARED_NAME_ALLOW preferences and returns PRIVACY_AGREECODE; the right
 * button stores false and returns PRIVACY_REJECTCODE; the activity then finishes.
 */
package com.priveren.meeting.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priveren.meeting.R;

public class UserAgreementActivity extends Activity implements View.OnClickListener {

    private ProgressBar load_progress;
    private WebView webView;
    private TextView leftBtn, rightBtn;
    private LinearLayout button_layout;

    /**
     * Preference file and key that other code can read to learn whether the privacy terms were
     * accepted.
     */
    public static final String SHARED_NAME_ALLOW = "SHARED_NAME_ALLOW";
    public static final String ALLOW_PRIVACY_FLAG = "ALLOW_PRIVACY_FLAG";

    /**
     * Result codes set in onClick and passed back to a caller that started this activity for a
     * result.
     */
    public static final int PRIVACY_AGREECODE = 1;
    public static final int PRIVACY_REJECTCODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_activity_layout);
        initEvent();
    }

    protected void initEvent() {
        load_progress = findViewById(R.id.load_progress);
        webView = findViewById(R.id.webview);
        leftBtn = findViewById(R.id.leftbutton);
        // Bound to the id reftbutton; in onClick this button records a rejection.
        rightBtn = findViewById(R.id.reftbutton);
        button_layout = findViewById(R.id.button_layout);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // The settings and clients are installed before loadUrl so that the first load already
        // uses them and reports progress.
        webViewProperty();
        webViewClient();
        webView.loadUrl("https://agreement.example/public/agreement/cs_agreement.html");
    }

    private void webViewProperty() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE fetches the page from the network on every load instead of reusing a
        // cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The gb2312 encoding applies only when the page does not declare its own.
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        webView.getSettings().setDomStorageEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, which this check guards.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    public void onClick(View v) {
        // commit writes synchronously, so the flag is saved before the activity finishes.
        SharedPreferences sp = getSharedPreferences(SHARED_NAME_ALLOW, Context.MODE_PRIVATE);
        // A click from any other view matches neither branch: nothing is stored and no result is
        // set, but the activity still finishes.
        if (v == leftBtn) {
            sp.edit().putBoolean(ALLOW_PRIVACY_FLAG, true).commit();
            setResult(PRIVACY_AGREECODE);
        } else if (v == rightBtn) {
            sp.edit().putBoolean(ALLOW_PRIVACY_FLAG, false).commit();
            setResult(PRIVACY_REJECTCODE);
        }
        this.finish();
    }

    private void webViewClient() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView, and the bar restarts at 0 for the
                // new page.
                load_progress.setProgress(0);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }});
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden and the button row is made visible.
                if (newProgress == 100) {
                    load_progress.setVisibility(View.GONE);// 加载完网页进度条消失
                    button_layout.setVisibility(View.VISIBLE);
                } else {
                    // 开始加载网页时显示进度条
                    if (load_progress.getVisibility() == View.GONE) {
                        load_progress.setVisibility(View.VISIBLE);
                    }
                    load_progress.setProgress(newProgress);// 设置进度值
                }
            }
        });
    }

}
