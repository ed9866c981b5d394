/*
 * Tests PersonalDetailsActivity, whose list shows the stored birth date, time and place or
 * defaults, and the date, time and place pickers its rows open. Results travel back through
 * returnResult, since the shadow activity does not deliver them by itself. Row taps go through
 * tapRow, which moves the simulated clock past a one-second double-tap guard first. The date test
 * also holds a paused MainActivity and resumes it to see the sign that the picker saved.
 */
package com.sydevo.wtfuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsTest {

    /**
     * Read again for each test, because JUnit creates a new instance per test.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    static ListView list(Activity details) {
        return details.findViewById(R.id.listview_personal);
    }

    @SuppressWarnings("unchecked")
    static String row(Activity details, int position) {
        // Each adapter item is a map, and its "second" entry holds the text shown for the row.
        return ((Map<String, String>) list(details).getAdapter().getItem(position)).get("second");
    }

    /** Taps a row as a user would, past the one-second guard against double taps. */
    static ShadowActivity.IntentForResult tapRow(Activity details, int position) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // No row view is passed; the position also serves as the row id.
        list(details).performItemClick(null, position, position);
        // Returns null when the tap started nothing.
        return shadowOf(details).getNextStartedActivityForResult();
    }

    static void returnResult(Activity from, ShadowActivity.IntentForResult started, Activity to) {
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Idling runs the UI updates posted by onActivityResult before the caller reads the row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsStoredDetailsOrTheirDefaults() {
        Activity details = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        // With no stored date the expected default is the instant 4 ms past the epoch, formatted
        // in the default zone so the test holds in any zone.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(4L), row(details, 0));
        assertEquals("12:00 PM", row(details, 1));
        assertEquals("Not Sure", row(details, 2));

        Calendar birth = Calendar.getInstance();
        birth.set(1990, Calendar.JULY, 4);
        // The time is stored as unpadded hour:minute, so "9:5" is expected to show as "9:05 AM".
        preferences.edit().putLong("birthDate", birth.getTimeInMillis()).putString("birthTime", "9:5")
                .putString("birthPlace", "Austin, TX").commit();
        // A new activity is built so that the just-written values are read on creation.
        details = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        assertEquals("Jul 04, 1990", row(details, 0));
        assertEquals("9:05 AM", row(details, 1));
        assertEquals("Austin, TX", row(details, 2));
    }

    @Test
    public void rowsOpenTheirPickersWithTheSign() {
        Activity details = Robolectric.buildActivity(PersonalDetailsActivity.class,
                new Intent().putExtra("horoscopeNumber", 7)).setup().get();
        Class<?>[] pickers = {DatePickerActivity.class, TimePickerActivity.class, PlacePickerActivity.class};
        // Rows 0, 1 and 2 open the date, time and place pickers, each forwarding horoscopeNumber.
        for (int i = 0; i < pickers.length; i++) {
            ShadowActivity.IntentForResult started = tapRow(details, i);
            assertEquals(pickers[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(7, started.intent.getIntExtra("horoscopeNumber", -1));
        }
        // The clock is not advanced, so this tap falls inside one second of the last and is
        // expected to open nothing.
        list(details).performItemClick(null, 0, 0);
        assertNull("a second tap within a second opens nothing", shadowOf(details).getNextStartedActivityForResult());
    }

    @Test
    public void datePickerStoresTheDateAndSignOnEachSideOfTheCutoff() {
        // Seeds a returning user so MainActivity skips onboarding; pausing it keeps it in the
        // background while the picker saves a new sign.
        preferences.edit().putBoolean("initialPickerShown", true).putString("savedHoroscope", "Aries").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        Activity details = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        // July 22 is expected to give Cancer and July 23 Leo, one day on each side of the cutoff.
        int[] days = {22, 23};
        String[] signs = {"Cancer", "Leo"};
        for (int i = 0; i < days.length; i++) {
            ShadowActivity.IntentForResult started = tapRow(details, 0);
            Activity picker = Robolectric.buildActivity(DatePickerActivity.class, started.intent).setup().get();
            ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(1990, Calendar.JULY, days[i]);
            // The submit button is expected to store birthDate and savedHoroscope and to finish
            // with RESULT_OK, carrying horoscopeName.
            picker.findViewById(R.id.submitDateButton).performClick();

            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            assertEquals(signs[i], shadowOf(picker).getResultIntent().getStringExtra("horoscopeName"));
            assertEquals(signs[i], preferences.getString("savedHoroscope", null));
            Calendar stored = Calendar.getInstance();
            stored.setTimeInMillis(preferences.getLong("birthDate", 0));
            assertEquals(days[i], stored.get(Calendar.DAY_OF_MONTH));
            returnResult(picker, started, details);
            // After the result comes back the row shows the new date, for example "Jul 23, 1990".
            assertEquals("Jul " + days[i] + ", 1990", row(details, 0));
        }
        // Resuming is expected to show the sign saved by the last pass, Leo.
        main.resume();
        assertEquals("Leo", ((TextView) main.get().findViewById(R.id.signTextView)).getText().toString());
        // The picker opens on the stored date.
        Activity picker = Robolectric.buildActivity(DatePickerActivity.class).setup().get();
        assertEquals(23, ((DatePicker) picker.findViewById(R.id.datePicker)).getDayOfMonth());
    }

    @Test
    public void timePickerStoresAndReturnsTheTime() {
        // A stored "7:30" is expected to preset the picker to 7 and 30.
        preferences.edit().putString("birthTime", "7:30").commit();
        Activity details = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        ShadowActivity.IntentForResult started = tapRow(details, 1);
        Activity picker = Robolectric.buildActivity(TimePickerActivity.class, started.intent).setup().get();
        TimePicker timePicker = picker.findViewById(R.id.timePicker);
        assertEquals(7, (int) timePicker.getCurrentHour());
        assertEquals(30, (int) timePicker.getCurrentMinute());

        // 21:05 is stored unpadded as "21:5" and shown in the row as "9:05 PM".
        timePicker.setCurrentHour(21);
        timePicker.setCurrentMinute(5);
        picker.findViewById(R.id.submitTimeButton).performClick();
        assertEquals("21:5", preferences.getString("birthTime", null));
        assertEquals("21:5", shadowOf(picker).getResultIntent().getStringExtra("birthTime"));
        returnResult(picker, started, details);
        assertEquals("9:05 PM", row(details, 1));
    }

    @Test
    public void upOrBackLeavesThePickersWithoutAResult() {
        preferences.edit().putString("birthTime", "7:30").commit();
        for (Class<? extends Activity> screen : new Class[] {DatePickerActivity.class, TimePickerActivity.class}) {
            Activity picker = Robolectric.buildActivity(screen).setup().get();
            // Up arrives as the android.R.id.home menu item; a picker that never calls setResult
            // finishes with RESULT_CANCELED.
            assertTrue(shadowOf(picker).clickMenuItem(android.R.id.home));
            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        }
        Activity placePicker = Robolectric.buildActivity(PlacePickerActivity.class).setup().get();
        // Back is acted on at key up, so a down and up pair is sent.
        placePicker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        placePicker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(placePicker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(placePicker).getResultCode());
        // Leaving a picker is expected to write nothing: the seeded time stays, and no date or
        // place key appears.
        assertEquals("7:30", preferences.getString("birthTime", null));
        assertFalse(preferences.contains("birthDate"));
        assertFalse(preferences.contains("birthPlace"));
    }
}
