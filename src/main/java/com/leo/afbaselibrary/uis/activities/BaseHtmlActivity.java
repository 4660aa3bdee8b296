package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.leo.afbaselibrary.R;

/**
 * Web page screen: pre_web_view shows the intent's "url"; pulling pre_refresh reloads it.
 * getOnLoadUrl() may take over links the page opens.
 */
public abstract class BaseHtmlActivity extends BaseSwipeBackActivity {
    protected SwipeRefreshLayout mLayoutRefresh;

    public interface OnLoadUrl {
        /** true when the link was handled and the page must not load it */
        boolean onLoadUrl(String url);
    }

    protected OnLoadUrl getOnLoadUrl() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLayoutRefresh = findViewById(R.id.pre_refresh);
        WebView webView = findViewById(R.id.pre_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                OnLoadUrl onLoadUrl = getOnLoadUrl();
                return onLoadUrl != null && onLoadUrl.onLoadUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLayoutRefresh.setRefreshing(false);
            }
        });
        mLayoutRefresh.setOnRefreshListener(webView::reload);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
