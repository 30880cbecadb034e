package com.seldevo.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldevo.common.R;
import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;

/**
 * Shows a web page inside the app; to() hands the url to another app instead.
 */
@ViewInJect(bindLayoutId = R.layout.activity_load_web_content)
public class LoadWebContentActivity extends BaseActivity {

    public static void load(Context context, String url) {
        start(context, new Intent(context, LoadWebContentActivity.class).putExtra("URL", url));
    }

    public static void to(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        // Outside an activity there is no task to start into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        findViewById(R.id.mImageBack).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.mWebView);
        // Keeps links and redirects inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
