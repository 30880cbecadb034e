/*
 * Starts the app: it places the bottom text, records version changes, then runs setup on an IO
 * thread and, once the purchase query reports back, chooses where to go on the main thread. A
 * first run goes to the guide after 1.5 seconds, a true ConfigUtil.isPickHabit goes straight to
 * the pick screen, and otherwise notifications are set up and MainActivity opens after a delay
 * that depends on how long setup took. The open counter is bumped in memory at start but stored
 * only on the main path.
 */
package com.seldevo.daily.ui.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.SPUtils;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.daily.BuildConfig;
import com.seldevo.daily.R;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.ui.guide.GuideActivity;
import com.seldevo.daily.ui.main.MainActivity;
import com.seldevo.daily.ui.pickhabit.PickHabitActivity;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.NotifyUtil;
import com.seldevo.daily.utils.SubscribeUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

@ViewInJect(
        bindLayoutId = R.layout.activity_splash
)
public class SplashActivity extends BaseActivity {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean isUpgrade;
    private boolean isFirst;

    private int mOpenNum;

    private Disposable mDisposable;

    @Override
    protected void init() {

        // Stored count of launches that reached the main screen; the incremented value is written
        // back only in saveOpenNum.
        mOpenNum = (int) SPUtils.get(mContext, "OPEN_APP_NUM", 0);
        mOpenNum ++;

        View emptyView = findViewById(R.id.mEmptyView);
        TextView bomText = findViewById(R.id.mTvBomText);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bomText.getLayoutParams();
        // Posted so it runs after layout, when the empty view's screen position and height are
        // known. Example: if the empty view's bottom edge lies above the display's full height,
        // the margin is 70dp, otherwise 115dp.
        bomText.post(() -> {
            int[] position = new int[2];
            emptyView.getLocationOnScreen(position);
            int total = position[1] + emptyView.getHeight();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(metrics);
            params.setMargins(0, 0, 0, total < metrics.heightPixels ? ScreenUtil.dip2px(mContext, 70.0F) : ScreenUtil.dip2px(mContext, 115.0F));
            bomText.setLayoutParams(params);
        });

        // A missing stored code reads as 0, so a fresh install also counts as an upgrade here; the
        // new code is stored at once.
        if (BuildConfig.VERSION_CODE != (int) SPUtils.get(mContext, "VERSION_CODE", 0)) {
            isUpgrade = true;
            SPUtils.put(mContext, "VERSION_CODE", BuildConfig.VERSION_CODE);
        }

        final long start = System.currentTimeMillis();

        Observable.create(emitter -> {
            if (isUpgrade) {
                PunchInHelper.upgrade();
            }

            isFirst = HabitHelper.initHabit();
            ContextHelper.initReminderContext();
            // The stream completes only when the purchase query invokes this callback, so
            // navigation waits on it.
            SubscribeUtil.queryPurchases(emitter::onComplete);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        if (isFirst) {
                            startToGuide();
                        } else {
                            if (ConfigUtil.isPickHabit()) {
                                startToPickHabit();
                            } else {
                                NotifyUtil.initNotify();
                                startToMain(start);
                            }
                        }
                    }
                });
    }

    /**
     * Fixed 1.5 second delay regardless of setup time; the open count is not saved on this path.
     */
    private void startToGuide() {
        mHandler.postDelayed(() -> {
            startActivity(GuideActivity.class);
            finish();
        }, 1500);
    }

    // short delay if loading already took a second, otherwise wait a full second
    private void startToMain(long start) {
        long end = System.currentTimeMillis();
        long delta = 1000;
        // Example: setup taking 1200 ms gives a 100 ms wait, while setup taking 400 ms still waits
        // the full 1000 ms.
        if (end - start >= delta) {
            delta = 100;
        }
        mHandler.postDelayed(() -> {
            startActivity(MainActivity.class);
            saveOpenNum();
            finish();
        }, delta);
    }

    private void saveOpenNum() {
        SPUtils.put(mContext, "OPEN_APP_NUM", mOpenNum);
        // Only the first launch that reaches the main screen also opens BaseSubsActivity.
        if (mOpenNum == 1) {
            BaseSubsActivity.start(mContext, 257);
        }
    }

    private void startToPickHabit() {
        startActivity(PickHabitActivity.class);
        finish();
    }

    /**
     * The loading and the posted navigation end with the screen, so neither runs on a dead one.
     */
    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Back presses are ignored, so the user cannot leave before navigation.
     */
    @Override
    public void onBackPressed() {

    }
}
