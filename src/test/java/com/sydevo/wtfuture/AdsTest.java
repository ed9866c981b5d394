/*
 * Robolectric tests of the ad footer on several screens. The first test checks that a banner
 * failing to load hides the footer and retries ten seconds later. The second checks that the
 * "removeads" preference hides every footer and leaves the banner without an ad unit. The third
 * checks that the footer follows that preference when it changes while a screen is stopped or only
 * paused. The helpers read the footer's visibility and pump the main looper until the banner's
 * failure has been seen.
 */
package com.sydevo.wtfuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The app's default preferences are what the screens read, so writing here sets up their
     * state.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static int footer(Activity screen) {
        return screen.findViewById(R.id.footerLayout).getVisibility();
    }

    /** Runs the main looper until the banner's failed load has been reported. */
    private static void waitForBannerFailure(Activity screen) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds of real time. The loop stops as soon as
        // the footer leaves VISIBLE, and the sleep lets work off the main thread finish before
        // queued main tasks run.
        for (int i = 0; i < 200 && footer(screen) == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void failedBannerHidesTheFooterAndLoadsAgainTenSecondsLater() throws Exception {
        Activity signs = Robolectric.buildActivity(SignsActivity.class).setup().get();
        MoPubView banner = signs.findViewById(R.id.adview);
        // Checks the banner was given the ad unit from resources before it tried to load.
        assertEquals("YOUR_AD_UNIT_ID", banner.getAdUnitId());
        waitForBannerFailure(signs);
        assertEquals(View.GONE, footer(signs));

        // The footer is shown again by hand so a second hide can be told apart from the first.
        signs.findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);
        // After 9900 ms of looper time the footer is still visible, so no reload has happened. The
        // next 100 ms reaches 10000 ms, where the reload runs and fails again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertEquals(View.VISIBLE, footer(signs));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitForBannerFailure(signs);
        assertEquals(View.GONE, footer(signs));
    }

    @Test
    public void removedAdsHideEveryFooterAndLoadNoBanner() {
        // commit writes synchronously, so the flag is in place before any screen is created.
        preferences.edit().putBoolean("removeads", true).commit();
        for (Class<? extends Activity> screen : new Class[] {PersonalDetailsActivity.class, PlacePickerActivity.class,
                SignsActivity.class, QuadruplicitiesActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals(View.GONE, footer(activity));
            // A null ad unit shows the banner was never set up.
            assertNull(((MoPubView) activity.findViewById(R.id.adview)).getAdUnitId());
        }
    }

    @Test
    public void footerFollowsRemoveAdsChangedWhileTheScreenWasAway() {
        for (Class<? extends Activity> screen : new Class[] {PersonalDetailsActivity.class,
                SignsActivity.class, QuadruplicitiesActivity.class}) {
            preferences.edit().putBoolean("removeads", false).commit();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // The flag changes while the screen is stopped, so the footer must be rechecked on
            // restart or resume, not only in onCreate.
            controller.pause().stop();
            preferences.edit().putBoolean("removeads", true).commit();
            controller.restart().start().resume();
            assertEquals(View.GONE, footer(controller.get()));

            // A pause and resume without a stop must recheck the flag too.
            controller.pause();
            preferences.edit().putBoolean("removeads", false).commit();
            controller.resume();
            assertEquals(View.VISIBLE, footer(controller.get()));
        }
    }
}
