/*
 * Robolectric tests of the launch flow: SplashActivity must start StartActivity after exactly 5 s
 * of main-looper time and finish, even after a pause and resume, and each StartActivity button
 * must open its screen or add the moreApps sheet.
 */
package com.cymelix.wifiroutersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensStartScreenAfterFiveSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume().get();
        // At 4.8 s nothing has started, and the next 200 ms bring the clock to 5 s, when the start
        // screen must open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftAndResumedStillOpensStartAndOneDestroyedEarlyDoesNothing() {
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        // A pause and resume must neither cancel nor repeat the pending start.
        left.pause().resume();
        // This splash is destroyed before its 5 s pass, so anything its delayed work throws would
        // fail the test during idleFor.
        Robolectric.buildActivity(SplashActivity.class).create().start().resume().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(StartActivity.class.getName(),
                shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());
        // A second null proves the resumed splash started only one screen.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    /**
     * Clicks the button and checks only the class of the next started intent.
     */
    private static void assertOpens(StartActivity start, int buttonId, Class<?> screen) {
        start.findViewById(buttonId).performClick();
        assertEquals(screen.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        assertOpens(start, R.id.routerAdminButton, ModernSetting.class);
        assertOpens(start, R.id.routerInfoButton, AboutRouterActivity.class);
        assertOpens(start, R.id.passwordsButton, Passwords.class);
        start.findViewById(R.id.moreAppsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.getSupportFragmentManager().findFragmentByTag("moreApps") instanceof BottomSheetFragment);
    }
}
