/*
 * Shows a web page under a title bar. initData reads the url and tittle intent extras, puts the
 * title on tv_name and loads the page into a WebView set up for JavaScript and cache-first
 * loading. The back icon finishes the activity.
 */
package com.priveren.meeting.login.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priveren.meeting.R;
import com.priveren.meeting.base.BaseActivity;

public class NomalTittleWebActivity extends BaseActivity {
    @BindView(R.id.nomal_web)
    WebView mWebView;

    private String mUrl;
    @BindView(R.id.tv_name)
    TextView tvTittle;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_nomal_tittle_web;
    }

    @Override
    protected void initData() {
        mUrl = getIntent().getStringExtra("url");
        // Both values come from the Intent that started this screen, and tittle is shown as given.
        String tittle=getIntent().getStringExtra("tittle");
        tvTittle.setText(tittle);
        initWebView();
    }


    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setSupportZoom(false);
        // Lays the page out at its viewport width, then zooms out so it fits the screen width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.supportMultipleWindows();
        mWebView.requestFocusFromTouch();
        webSetting.setAllowFileAccess(true);
        // JavaScript is enabled, and scripts may open windows without a user gesture.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Uses a cached copy whenever one exists, even a stale one, and goes to the network only
        // when nothing is cached.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.loadUrl(mUrl);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
    }

}
