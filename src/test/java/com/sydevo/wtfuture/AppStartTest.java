/*
 * Robolectric checks of app start-up. One test checks that the manifest's application has already
 * chosen, for every sign, a saying index within that sign's count with yesterday's timestamp, and
 * that a second generateInitialValues call changes nothing. The other checks that several screens
 * start their animated background.
 */
package com.sydevo.wtfuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * These names serve as string-resource names and as parts of preference keys.
     */
    private static final String[] SIGNS = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
            "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};

    @Test
    public void applicationFromTheManifestSeedsEachSignOnce() {
        // Robolectric creates the manifest's application before the test, so its start-up work has
        // already run.
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
        assertTrue(preferences.getBoolean("areRandomsChosen", false));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        for (String sign : SIGNS) {
            // Each sign's string resource holds its number of sayings as digits.
            int count = Integer.parseInt(application.getString(
                    application.getResources().getIdentifier(sign, "string", application.getPackageName())));
            // The -1 default fails the range check if the key is missing.
            int index = preferences.getInt("random" + sign, -1);
            assertTrue(sign + " index " + index, index >= 0 && index < count);
            Calendar seeded = Calendar.getInstance();
            seeded.setTimeInMillis(preferences.getLong(sign.toLowerCase() + "Timestamp", 0));
            // Only the day of the year is compared, so the year is not checked.
            assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), seeded.get(Calendar.DAY_OF_YEAR));
        }

        // A second seeding must leave the existing choice alone while "areRandomsChosen" is set.
        preferences.edit().putInt("randomAries", 99).commit();
        application.generateInitialValues();
        assertEquals(99, preferences.getInt("randomAries", -1));
    }

    @Test
    public void eachScreenOpensWithItsLayoutAndAnimatedBackground() {
        for (Class<? extends Activity> screen : new Class[] {PickerInitialActivity.class, PersonalDetailsActivity.class,
                PlacePickerActivity.class, SignsActivity.class, QuadruplicitiesActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            AnimationDrawable background = (AnimationDrawable) activity.findViewById(R.id.topLayout).getBackground();
            // Passes only if each screen called start on its background animation.
            assertTrue(screen.getSimpleName(), background.isRunning());
        }
    }
}
