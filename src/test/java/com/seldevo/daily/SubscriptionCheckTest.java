package com.seldevo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seldevo.common.googlesubs.BillingUtil;
import com.seldevo.daily.utils.SubscribeUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SubscribeServer;

/**
 * Job 24: the subscription check against the server's stand-in (port 7778, HttpUrl.BASE_URL).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionCheckTest {
    private boolean mFinished;

    @Before
    public void setUp() {
        // Paid before the check, so that any change to unpaid shows.
        SubscribeUtil.setSubsStatus(true);
    }

    @After
    public void tearDown() {
        BillingUtil.saveToken("");
        SubscribeUtil.setSubsStatus(false);
        SubscribeUtil.showRetainDialog();
    }

    @Test
    public void unpaidAnswerFlagsRetainOnce() throws Exception {
        HttpServer server = SubscribeServer.start(7778);
        try {
            // No saved token: the server is not asked.
            check();
            assertTrue(SubscribeUtil.isSubscribe());

            BillingUtil.saveToken("token");
            check();
            assertFalse(SubscribeUtil.isSubscribe());
            assertTrue(SubscribeUtil.showRetainDialog());
            assertFalse(SubscribeUtil.showRetainDialog());
            // The token is dropped, so a later check does not flag again.
            check();
            assertFalse(SubscribeUtil.showRetainDialog());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedRequestChangesNothing() throws Exception {
        BillingUtil.saveToken("token");
        check();
        assertTrue(SubscribeUtil.isSubscribe());
        assertFalse(SubscribeUtil.showRetainDialog());
        assertEquals("token", BillingUtil.obtainToken());
    }

    // As the splash screen runs it: the saved token is checked, then the callback finishes.
    private void check() throws InterruptedException {
        mFinished = false;
        SubscribeUtil.queryPurchases(() -> mFinished = true);
        for (int i = 0; i < 500 && !mFinished; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(mFinished);
    }
}
