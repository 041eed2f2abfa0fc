/*
 * Loads the address from the url intent extra into a WebView with JavaScript, a wide viewport and
 * cache-first loading. The activity finishes when the iv_back view is tapped. Unlike
 * NomalTittleWebActivity it shows no title, and its back listener is set in initData rather than
 * through the binding.
 */
package com.priveren.meeting.login.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.priveren.meeting.R;
import com.priveren.meeting.base.BaseActivity;

public class NomalWebActivity extends BaseActivity {
    @BindView(R.id.nomal_web)
    WebView mWebView;

    private String mUrl;
    /**
     * The binding casts the iv_back view to TextView, so the layout must declare that type there.
     */
    @BindView(R.id.iv_back)
    TextView back;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_nomalweb;
    }

    @Override
    protected void initData() {
        mUrl = getIntent().getStringExtra("url");
        initWebView();
        // Set here by hand because this class has no @OnClick, and tapping back closes the page.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        // Settings match NomalTittleWebActivity: no zoom controls, wide viewport fitted to the
        // screen, and JavaScript enabled.
        webSetting.setSupportZoom(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.supportMultipleWindows();
        mWebView.requestFocusFromTouch();
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A cached copy is used whenever one exists, even if stale.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.loadUrl(mUrl);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
    }
}
