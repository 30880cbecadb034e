/*
 * Handles taps on a list of OperateModel items by dispatching on each item's numeric id to an
 * action. Some actions open screens. Gated ones first check SubscribeUtil.isSubscribe() and send
 * users who are not subscribed to BaseSubsActivity instead. One composes a feedback email
 * prefilled with device details, and one opens the store listing after checking for the store app.
 * Several ids only log.
 */
package com.seldevo.daily.listener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.T;
import com.seldevo.daily.model.OperateModel;
import com.seldevo.daily.ui.main.daily.add.AddHabitActivity;
import com.seldevo.daily.ui.main.more.archived.ArchivedHabitsActivity;
import com.seldevo.daily.ui.main.more.help.HelpActivity;
import com.seldevo.daily.ui.main.more.mydiary.MyDiaryActivity;
import com.seldevo.daily.ui.main.more.theme.ThemeActivity;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;
import com.seldevo.daily.utils.DeviceInfoUtils;
import com.seldevo.daily.utils.SubscribeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class OperateListener implements OnItemClickListener {
    /**
     * Used to start every screen; a null value makes onItemClick return without acting.
     */
    private final Context mContext;

    public OperateListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Repeat taps are dropped while ClickUtil.isTooFast() reports true, so a double tap does
        // not launch twice.
        if (ClickUtil.isTooFast()) {
            return;
        }
        if (mContext == null) {
            L.i("XXX", "theme item click context is null");
            return;
        }

        List<?> data = adapter.getData();
        // An empty adapter leaves nothing to dispatch; otherwise the item at position must be an
        // OperateModel, since the cast throws for any other type.
        if (data.size() <= 0) {
            return;
        }
        OperateModel model = (OperateModel)data.get(position);
        // Ids not listed fall to default and are ignored; for example, 514 opens ThemeActivity,
        // while 515 only logs.
        switch (model.id) {
            case 531:
                rateApp();
                break;
            case 530:
                contractUs();
                break;
            case 529:
                help();
                break;
            case 528:
                habitReminder();
                break;
            case 513:
                boost();
                break;
            case 514:
                theme();
                break;
            case 515:
                backup();
                break;
            case 516:
                pauseHabit();
                break;
            case 517:
                myDiary();
                break;
            case 518:
                privacy();
                break;
            case 519:
                context();
                break;
            case 520:
                gallery();
                break;
            case 521:
                setting();
                break;
            default:
              break;
        }
    }

    private void boost() {
        L.i("XXX", "operateId: BOOST");
        // Goes straight to the subscription screen, with no check of the current subscription
        // state.
        BaseSubsActivity.start(mContext, 259, 6);
    }

    private void theme() {
        L.i("XXX", "operateId: THEME");
        Intent intent = new Intent(mContext, ThemeActivity.class);
        mContext.startActivity(intent);
    }

    private void backup() {
        L.i("XXX", "operateId: DATE_BACKUP");
    }

    private void pauseHabit() {
        L.i("XXX", "operateId: PAUSED_HABIT");
        // Users who are not subscribed are sent to the subscription screen, and the archived list
        // is not opened.
        if (!SubscribeUtil.isSubscribe()) {
            BaseSubsActivity.start(mContext, 259, 5);
            return;
        }
        mContext.startActivity(new Intent(mContext, ArchivedHabitsActivity.class));
    }

    private void myDiary() {
        L.i("XXX", "operateId: MY_DIARY");
        if (!SubscribeUtil.isSubscribe()) {
            BaseSubsActivity.start(mContext, 259, 1);
            return;
        }
        mContext.startActivity(new Intent(mContext, MyDiaryActivity.class));
    }

    private void privacy() {
        L.i("XXX", "operateId: PRIVACY");
    }

    private void context() {
        L.i("XXX", "operateId: CONTEXT");
    }

    private void gallery() {
        L.i("XXX", "operateId: GALLERY");
        mContext.startActivity(new Intent(mContext, AddHabitActivity.class));
    }

    private void setting() {
        L.i("XXX", "operateId: SETTING");
    }

    private void habitReminder() {
        L.i("XXX", "operateId: HABIT_REMINDER");
    }

    private void help() {
        mContext.startActivity(new Intent(mContext, HelpActivity.class));
    }

    private void contractUs() {
        // Mail subject; the body below is built line by line from DeviceInfoUtils values.
        String appName          = "「HabitTracker」 Feedback";
        String feedbackDes      = DeviceInfoUtils.getDeviceBrand() + " - " + DeviceInfoUtils.getDeviceModel() + "\n";
        String feedbackdesWarn  = DeviceInfoUtils.getAppVersionName() + " - " + DeviceInfoUtils.getAppVersionCode() + "\n";


        // Body shape: "Android info:", then "brand - model", then "Android release - versionName -
        // versionCode", then country and zone, then the notice; e.g. release 13, versionName 1.2
        // and code 12 give "Android 13 - 1.2 - 12".
        String deviceInfo = "Android info: \n";
        deviceInfo = deviceInfo + feedbackDes;
        deviceInfo = deviceInfo + "Android " + DeviceInfoUtils.getDeviceAndroidVersion() + " - ";
        deviceInfo = deviceInfo + feedbackdesWarn;
        // Country code from the default Locale, plus the short daylight-time name of the default
        // zone, because getDisplayName is called with daylight=true.
        deviceInfo = deviceInfo + Locale.getDefault().getCountry() + " " + TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT) + "\n";
        deviceInfo = deviceInfo + "For better assistance, we will provide the above information to our developers, please do not delete.\n";

        // ACTION_SENDTO with a mailto: URI limits handlers to email apps, and the chooser asks the
        // user to pick one.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:feedback@support-mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo);
        mContext.startActivity(Intent.createChooser(emailIntent, "HabitTracker"));
    }

    private void rateApp() {
        L.i("XXX", "operateId: RATE_APP");
        try {
            // Without the store app, the user only gets a short toast and nothing is launched.
            if (!isGooglePlayInstalled(mContext)) {
                T.showShort("Google App store is not installed");
                return;
            }

            Uri uri = Uri.parse("market://details?id=com.habittracker.dailyplanner.routineorganizer");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the package makes the market URI open in the store app and not in another
            // handler; NEW_TASK allows starting from a non-Activity Context.
            it.setPackage("com.android.vending");
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when com.android.vending resolves and its label is non-null and not "Market"; a
     * missing package throws NameNotFoundException, which the catch turns into false.
     */
    private boolean isGooglePlayInstalled(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed;
        try {
            PackageInfo info = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            String label = (String) info.applicationInfo.loadLabel(pm);
            app_installed = (label != null && !label.equals("Market"));
        } catch (Exception e) {
            L.i("XXX", "isGooglePlayInstalled exception");
            app_installed = false;
        }
        return app_installed;
    }
}
