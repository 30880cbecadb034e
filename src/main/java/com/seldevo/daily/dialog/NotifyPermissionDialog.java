/*
 * A centered dialog, sized from the screen width, that offers to open the system notification
 * settings for this app; Cancel only dismisses it, while the other button builds a settings intent
 * suited to the running Android version, starts it and then dismisses.
 */
package com.seldevo.daily.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.daily.R;

/**
 * Tells that notifications are off and opens the app's notification settings.
 */
@ViewInJect(bindLayoutId = R.layout.dialog_notify_permission)
public class NotifyPermissionDialog extends BaseDialogFragment {
    public static NotifyPermissionDialog newInstance() {
        return new NotifyPermissionDialog();
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int setDialogWidth() {
        // The width is the screen width less 60dp, converted to pixels by ScreenUtil.dip2px, which
        // leaves a margin around the dialog.
        return ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 60);
    }

    @Override
    protected int setDialogHeight() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.mTvCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.mTvOpenSettings).setOnClickListener(v -> {
            Intent intent;
            // From Android 8.0 (API 26) the per-app notification page is opened with the package
            // as an extra; older versions open the app details page through a package: URI
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", mContext.getPackageName(), null));
            }
            startActivity(intent);
            dismiss();
        });
    }
}
