/*
 * Walks the subscription offer pages with billing unavailable, as it is under Robolectric.
 * BaseSubsActivity.start() is called from a bare Activity, and each recorded Intent shows which
 * page class the offer type picks. The banner page is then built from the banner Intent and driven
 * through subscribe, restore and close. It checks the toasts and checks that the user stays unpaid
 * throughout.
 */
package com.seldevo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.seldevo.daily.ui.subscribe.BannerSubsActivity;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;
import com.seldevo.daily.ui.subscribe.CountdownSubsActivity;
import com.seldevo.daily.ui.subscribe.DiscountSubsActivity;
import com.seldevo.daily.ui.subscribe.FreeTrialSubsActivity;
import com.seldevo.daily.ui.subscribe.RetainSubsActivity;
import com.seldevo.daily.utils.SubscribeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Job 22: the offer page for each type; with billing unavailable the user stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionOfferTest {

    /**
     * The Activity ends unfinished only when the close button is tapped; earlier steps run on a
     * page that stays open.
     */
    @Test
    public void offerPagesWithBillingUnavailableLeaveTheUserUnpaid() throws Exception {
        // Starts unpaid so the final assertion can only pass if nothing along the way marked the
        // user subscribed.
        SubscribeUtil.setSubsStatus(false);
        // A bare Activity is enough as the caller; its shadow records every Intent that start()
        // sends.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Class<?>[] pages = {FreeTrialSubsActivity.class, CountdownSubsActivity.class, DiscountSubsActivity.class,
                BannerSubsActivity.class, RetainSubsActivity.class, RetainSubsActivity.class};
        // Types 256 to 261 map to pages[type - 256]; for example 259 gives index 3, the banner
        // page, and both 260 and 261 open the retain page.
        for (int type = 256; type <= 261; type++) {
            BaseSubsActivity.start(from, type, 2);
            assertEquals(pages[type - 256].getName(),
                    shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        }
        // The third argument travels as the BANNER_INDEX extra; 0 is the fallback read if it is
        // missing.
        BaseSubsActivity.start(from, 259, 2);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("BANNER_INDEX", 0));

        Activity page = Robolectric.buildActivity(BannerSubsActivity.class, intent).setup().get();
        // Idling the main looper delivers the billing connection failure, which is shown as the
        // latest toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Google mall connect failed", ShadowToast.getTextOfLatestToast());
        // No prices came, so there is nothing to buy.
        page.findViewById(R.id.mTvSubscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Parameter error", ShadowToast.getTextOfLatestToast());
        // Taps closer than half a second apart are dropped.
        Thread.sleep(600);
        page.findViewById(R.id.mTvRestore).performClick();
        // The restore query answers through the main looper, so the test moves it one second ahead
        // before reading the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No relevant subscription information is found", ShadowToast.getTextOfLatestToast());
        assertFalse(SubscribeUtil.isSubscribe());

        // Closing the page finishes it.
        page.findViewById(R.id.mImageClose).performClick();
        assertTrue(page.isFinishing());
    }
}
