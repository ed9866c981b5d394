/*
 * Drives MainActivity under Robolectric by seeding the default SharedPreferences directly, then
 * reading back the views it fills. The tests cover the onboarding hand-off and its stored
 * defaults, the daily rotation of sayings, the profanity setting, the menu's target screens and
 * the screenshot file. returningUser writes the keys that let MainActivity skip onboarding, text
 * reads a TextView, and saying resolves a string resource from a name built at runtime.
 */
package com.sydevo.wtfuture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so this field is looked up again for each test's
     * application.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks a string up by its resource name, for example "_1Leo"; an unknown name gives id 0, and
     * getString then throws.
     */
    private static String saying(String name) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /**
     * Clicks the positive button of the most recent dialog, then idles the main looper so that
     * work posted by the click runs before the caller's next step.
     */
    static void clickDialogOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A returning user whose sign is stored, with the given saying index last shown daysAgo. */
    private ActivityController<MainActivity> returningUser(String sign, int index, int daysAgo) {
        // The saying timestamp is now minus daysAgo days in the default zone, so 0 means it was
        // shown today and 1 means yesterday.
        Calendar shown = Calendar.getInstance(TimeZone.getDefault());
        shown.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // Key names are built from the sign, for example "leoTimestamp" and "randomLeo"; commit()
        // is synchronous, so the values are in place before the activity reads them.
        preferences.edit().putBoolean("initialPickerShown", true).putString("savedHoroscope", sign)
                .putLong(sign.toLowerCase() + "Timestamp", shown.getTimeInMillis())
                .putInt("random" + sign, index).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void firstLaunchRunsTheOnboardingThenShowsTheSign() {
        // With empty preferences the activity is expected to start the onboarding picker for a
        // result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PickerInitialActivity.class.getName(), started.intent.getComponent().getClassName());

        PickerInitialActivity picker = Robolectric.buildActivity(PickerInitialActivity.class, started.intent).setup().get();
        // Begin, scroll the date, then answer "don't know" for date, time and place, confirming
        // each dialog in turn.
        picker.findViewById(R.id.beginButton).performClick();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2001, Calendar.JANUARY, 1);
        picker.findViewById(R.id.dontKnowDateButton).performClick();
        clickDialogOk();
        picker.findViewById(R.id.dontKnowTimeButton).performClick();
        clickDialogOk();
        picker.findViewById(R.id.dontKnowPlaceButton).performClick();
        clickDialogOk();
        assertTrue(picker.isFinishing());
        // The place and time defaults are stored as given; the time keeps an unpadded minute,
        // "12:0".
        assertEquals("United States", preferences.getString("birthPlace", null));
        assertEquals("12:0", preferences.getString("birthTime", null));

        // Hands the picker's result back to MainActivity, which Robolectric does not do by itself.
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Calendar today = Calendar.getInstance(TimeZone.getDefault());
        // The promised default, today minus 25 years, not the date the picker was scrolled to.
        Calendar expected = Calendar.getInstance(TimeZone.getDefault());
        // Only the year and the day of year are compared, because the stored time of day need not
        // match now.
        expected.add(Calendar.YEAR, -25);
        Calendar stored = Calendar.getInstance(TimeZone.getDefault());
        stored.setTimeInMillis(preferences.getLong("birthDate", 0));
        assertEquals(expected.get(Calendar.YEAR), stored.get(Calendar.YEAR));
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
        // The expected sign comes from today's day and month, not from the stored birth date.
        String sign = Utility.getDefaultHoroscope(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH));
        assertEquals(sign, text(main, R.id.signTextView));
        assertEquals(Utility.getNewDateRange(Utility.getHoroscopeNumber(sign)), text(main, R.id.dateRangeTextView));
        // Any one of the sign's three sayings is accepted here.
        assertTrue(Arrays.asList(saying("_0" + sign), saying("_1" + sign), saying("_2" + sign))
                .contains(text(main, R.id.sayingTextView)));
    }

    @Test
    public void sayingStaysAllDayThenMovesOnAndWraps() {
        // Leo with index 1, shown today: the saying stays at _1, including across a pause and
        // resume.
        ActivityController<MainActivity> controller = returningUser("Leo", 1, 0);
        assertEquals(saying("_1Leo"), text(controller.get(), R.id.sayingTextView));
        controller.pause().resume();
        assertEquals(saying("_1Leo"), text(controller.get(), R.id.sayingTextView));

        // Shown yesterday, the index advances and is stored: 1 becomes 2, and 2 wraps to 0, so
        // each sign has three sayings.
        assertEquals(saying("_2Leo"), text(returningUser("Leo", 1, 1).get(), R.id.sayingTextView));
        assertEquals(2, preferences.getInt("randomLeo", -1));
        assertEquals(saying("_0Leo"), text(returningUser("Leo", 2, 1).get(), R.id.sayingTextView));
        assertEquals(0, preferences.getInt("randomLeo", -1));
    }

    @Test
    public void settingsScreenChoosesTheProfanityFilter() {
        // The preference is found by the key held in the string resource, not by a literal key.
        ListPreference profanity = (ListPreference) Robolectric.setupActivity(SettingsActivity.class)
                .findPreference(RuntimeEnvironment.getApplication().getString(R.string.pref_profanity_key));
        assertArrayEquals(new CharSequence[] {"on", "some", "off"}, profanity.getEntryValues());

        String[] expected = {
                "Today you will charge headfirst into some shit you do not understand. Fuck it, that is your brand.",
                "Today you will charge headfirst into some crap you do not understand. Screw it, that is your brand.",
                "Today you will charge headfirst into some stuff you do not understand. Screw it, that is your brand."};
        // Entry values on, some and off pair by position with the three expected texts. setValue
        // writes the choice to preferences, and each pass builds a new MainActivity, which picks
        // the choice up.
        for (int i = 0; i < expected.length; i++) {
            profanity.setValue(profanity.getEntryValues()[i].toString());
            assertEquals(expected[i], text(returningUser("Aries", 0, 0).get(), R.id.sayingTextView));
        }
    }

    @Test
    public void menuOpensEachScreenWithTheSign() {
        MainActivity main = returningUser("Virgo", 0, 0).get();
        // Parallel arrays: the menu item at index i is expected to open screens[i].
        int[] items = {R.id.action_personal_details, R.id.action_signs, R.id.action_quadruplicities, R.id.action_settings};
        Class<?>[] screens = {PersonalDetailsActivity.class, SignsActivity.class, QuadruplicitiesActivity.class, SettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Virgo is the sixth sign, numbered from 0, so 5 is forwarded.
            assertEquals(5, started.getIntExtra("horoscopeNumber", -1));
        }
    }

    @Test
    public void screenshotLeavesAJpegWhereScreenshotUtilsPutsIt() throws Exception {
        MainActivity main = returningUser("Virgo", 0, 0).get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_screenshot));

        // listFiles returns null for a missing directory; exactly one file is expected, which
        // needs the directory to be empty when the test starts.
        File[] files = ScreenshotUtils.getMainDirectoryName(main).listFiles();
        assertEquals(1, files.length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(files[0].getAbsolutePath()));
        try (FileInputStream in = new FileInputStream(files[0])) {
            // A JPEG file begins with the bytes FF D8, its start-of-image marker.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }
}
