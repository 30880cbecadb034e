/*
 * Drives the settings screen: back, a dialog for ordering habit contexts, web pages for legal text
 * and subscription management, and a habit reminder switch. init registers the activity on
 * EventBus and onDestroy unregisters it, so the two subscriber methods receive subscription events
 * only while the screen exists. Turning the reminder on without a subscription opens the
 * subscription flow instead of saving the setting. A success event then stores it as on, and
 * onResume unchecks the switch if the user came back still unsubscribed.
 */
package com.seldevo.daily.ui.main.more.setting;

import android.view.WindowManager;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.googlesubs.CancelSubsEvent;
import com.seldevo.common.googlesubs.SubsSuccessEvent;
import com.seldevo.common.web.LoadWebContentActivity;
import com.seldevo.daily.R;
import com.seldevo.daily.dialog.HabitContextDialog;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.SubscribeUtil;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ViewInJect(bindLayoutId = R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    private SwitchButton mSwitchReminder;
    /**
     * Set when the reminder switch sent the user to the subscription flow, so onResume can tell
     * that return apart from an ordinary resume.
     */
    private boolean mStartToSubs;

    @Override
    protected void setAppTheme() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void init() {
        // EventBus throws if the same object is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.mImageBack).setOnClickListener(v -> finish());

        findViewById(R.id.mContextLayout).setOnClickListener(v -> showHabitContextDialog());

        findViewById(R.id.mPrivacyPolicyLayout).setOnClickListener(v -> {
            LoadWebContentActivity.load(mContext, "https://app.example/privacy-policy");
        });

        findViewById(R.id.mTermsOfUseLayout).setOnClickListener(v -> {
            LoadWebContentActivity.load(mContext, "https://app.example/terms");
        });

        findViewById(R.id.mCancelSubscriptionLayout).setOnClickListener(v -> {
            LoadWebContentActivity.to(mContext, "https://play.google.com/store/account/subscriptions");
        });

        mSwitchReminder = findViewById(R.id.mSwitchReminder);
        boolean reminderStatus = ConfigUtil.obtainHabitReminderStatus();
        mSwitchReminder.setChecked(reminderStatus);
        // Only the unsubscribed turn-on path skips saving; every other change, including turning
        // it off, is written straight to the config.
        mSwitchReminder.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked && !SubscribeUtil.isSubscribe()) {
                mStartToSubs = true;
                BaseSubsActivity.start(mContext, 259, 4);
            } else {
                ConfigUtil.setHabitReminderStatus(isChecked);
            }
        });
    }

    private void showHabitContextDialog() {
        HabitContextDialog dialog = HabitContextDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "HabitContext");
        // When the dialog is dismissed, saving the new context order is handed to
        // ContextHelper.saveContextSort.
        dialog.setDismissCallback(ContextHelper::saveContextSort);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSubscribeEvent(SubsSuccessEvent event) {
        // The reminder was left unsaved when the subscription flow started, so a successful
        // subscription stores it as on here.
        ConfigUtil.setHabitReminderStatus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCancelSubsEvent(CancelSubsEvent event) {
        mSwitchReminder.setChecked(false);
    }

    @Override
    protected void onResume() {
        // Coming back from the subscription flow without a subscription reverts the switch to off,
        // and the flag is cleared so a later resume does not repeat this.
        if (mStartToSubs && !SubscribeUtil.isSubscribe()) {
            mStartToSubs = false;
            mSwitchReminder.setChecked(false);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
