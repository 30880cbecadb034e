/*
 * Clickable span that opens a fixed privacy-policy page in LoadWebContentActivity when tapped; the
 * Context is held weakly so the span does not keep an Activity alive.
 */
package com.seldevo.daily.listener;

import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;

import com.seldevo.common.web.LoadWebContentActivity;

import java.lang.ref.WeakReference;

public class PrivacyPolicyTextClick extends URLSpan {
    private WeakReference<Context> mContext;

    public PrivacyPolicyTextClick(Context context, String url) {
        super(url);
        if (this.mContext == null) {
            mContext = new WeakReference<>(context);
        }
    }

    @Override
    public void onClick(View widget) {
        // The tap is ignored once the Context has been collected.
        if (mContext.get() != null) {
            LoadWebContentActivity.load(mContext.get(), "https://legal.app-site.example/privacy-policy");
        }

    }
}
