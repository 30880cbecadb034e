/*
 * Sets up the app process when it starts. It registers lifecycle tracking that keeps a static list
 * of the activities that are currently alive, then reads the guide settings into static fields.
 * After that it calls the analytics and punch-in setup and starts billing with the product ids
 * from SubscribeUtil.
 */
package com.seldevo.daily;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.seldevo.common.BaseApplication;
import com.seldevo.common.googlesubs.BillingUtil;
import com.seldevo.common.utils.L;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.SubscribeUtil;

import java.util.ArrayList;
import java.util.List;

public class GlobalApp extends BaseApplication {
    /**
     * Holds every activity that has been created and not yet destroyed, in creation order. It
     * stays null until the first activity is created, so readers must check for null.
     */
    public static List<Activity> mActivityList;
    public static boolean mShowGuide;
    public static String mGuideStep;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before anything else in onCreate, so no activity created later can be missed.
        initLifecycleCallbacks();
        mShowGuide = ConfigUtil.showGuide();
        // mGuideStep is read only when the guide is shown, so it stays null when mShowGuide is
        // false.
        if (mShowGuide) {
            mGuideStep = ConfigUtil.getGuideStep();
            L.i("XXX", "ShowGuide step: " + mGuideStep);
        }
        initUMeng("YOUR_UMENG_APP_KEY");
        PunchInHelper.obtainPunchIn();
        initGoogleSubs();
    }

    private void initGoogleSubs() {
        // The init callback ignores its result and queries purchases with a null argument each
        // time billing init reports back.
        BillingUtil.init(this, SubscribeUtil.obtainProductIds(),
                result -> SubscribeUtil.queryPurchases(null));
    }

    private void initLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity != null) {
                    // Created lazily, so the list exists only once an activity has been created.
                    if (mActivityList == null) {
                        mActivityList = new ArrayList<>();
                    }
                    mActivityList.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A remove for an activity that was never added leaves the list unchanged.
                if (activity != null && mActivityList != null) {
                    mActivityList.remove(activity);
                }
            }
        });
    }
}
