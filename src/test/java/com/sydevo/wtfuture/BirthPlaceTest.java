/*
 * Robolectric tests of choosing a birth place. Place names are typed into the autocomplete field,
 * and a suggestion is picked through the field's item listener. The tests check that the place and
 * coordinates are stored, that the time zone is looked up for the stored date and place, and what
 * happens when that lookup never gets an answer. Row and result helpers come from
 * PersonalDetailsTest, and a last test checks state names shortened to codes.
 */
package com.sydevo.wtfuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Birth place through the geocoding stand-in, and its time zone through the time-zone stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BirthPlaceTest {

    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void startStandIns() throws Exception {
        // Runs before every test and before any screen exists, so each screen reads the settings
        // it sets.
        Stubs.pointAppAtStubs(RuntimeEnvironment.getApplication());
    }

    /** Types into the place field and taps the suggestion with that place name. */
    private static void typeAndPick(Activity picker, String typed, String placeName) {
        AutoCompleteTextView field = picker.findViewById(R.id.autoFillMapbox);
        field.setText(typed);
        // Runs the main looper's queued work so the suggestions for the typed text are in the
        // adapter before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter suggestions = field.getAdapter();
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (((CarmenFeature) suggestions.getItem(i)).placeName().equals(placeName)) {
                // Calls the listener as a tap on row i would; the parent and view are null, so the
                // listener must not need them.
                field.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        }
        throw new AssertionError(placeName + " not among " + suggestions.getCount() + " suggestions");
    }

    /** Runs the main looper until the time-zone lookup, which has a thread of its own, is done. */
    private static void awaitLookup(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 50 ms, about fifteen seconds. The sleep lets the lookup's thread
        // run, and idle delivers what it posted to the main thread.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void assertAustinStored() {
        assertEquals("Austin, TX", preferences.getString("birthPlace", null));
        // Coordinates are stored as strings, so they are parsed and compared within 0.01.
        assertEquals(30.267, Double.parseDouble(preferences.getString("birthLat", null)), 0.01);
        assertEquals(-97.743, Double.parseDouble(preferences.getString("birthLong", null)), 0.01);
        assertTrue(preferences.getBoolean("initialPickerShown", false));
    }

    private void storeBirthDate(int month, int day) {
        Calendar birth = Calendar.getInstance();
        // Noon in 1990, local time; the month is Calendar's 0-based constant.
        birth.set(1990, month, day, 12, 0);
        preferences.edit().putLong("birthDate", birth.getTimeInMillis()).commit();
    }

    @Test
    public void placePickerStoresThePickedCityAndPersonalDetailsGetsItsTimeZone() throws Exception {
        storeBirthDate(Calendar.JANUARY, 15);
        Activity details = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        // Row 2 is the birth-place row; tapRow returns the intent Personal Details started for a
        // result.
        ShadowActivity.IntentForResult started = PersonalDetailsTest.tapRow(details, 2);
        // The picker is built from that intent so it gets the same extras.
        Activity picker = Robolectric.buildActivity(PlacePickerActivity.class, started.intent).setup().get();

        typeAndPick(picker, "Austi", "Austin, Texas, United States");
        assertAustinStored();
        // The suggestion's full name is stored and returned in the short "Austin, TX" form.
        assertEquals("Austin, TX", shadowOf(picker).getResultIntent().getStringExtra("birthPlace"));

        PersonalDetailsTest.returnResult(picker, started, details);
        assertEquals("Austin, TX", PersonalDetailsTest.row(details, 2));
        // The lookup runs off the main thread, so the test waits until the key appears.
        awaitLookup(() -> preferences.contains("timeZone"));
        // Central Standard Time in January, sent as month 1.
        assertEquals(-6.0f, preferences.getFloat("timeZone", 0), 0);
    }

    @Test
    public void timeZoneFollowsTheDateAndPlaceStored() throws Exception {
        storeBirthDate(Calendar.JULY, 4);
        // Coordinates are stored beforehand because the result below carries only a name, and the
        // lookup uses the stored position.
        preferences.edit().putString("birthLat", "28.61").putString("birthLong", "77.21").commit();
        Activity details = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        ShadowActivity.IntentForResult started = PersonalDetailsTest.tapRow(details, 2);
        Activity picker = Robolectric.buildActivity(PlacePickerActivity.class, started.intent).setup().get();
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("birthPlace", "New Delhi, Delhi, India"));

        PersonalDetailsTest.returnResult(picker, started, details);
        assertEquals("New Delhi, Delhi, India", PersonalDetailsTest.row(details, 2));
        awaitLookup(() -> preferences.contains("timeZone"));
        // A zone with a half-hour offset shows that the zone is kept as fractional hours.
        assertEquals(5.5f, preferences.getFloat("timeZone", 0), 0);

        // A service that does not answer keeps the screen waiting for nothing; once it fails, the
        // old place's zone is gone and the user is told.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Points the time-zone lookup at the silent socket.
            preferences.edit().putString("timeZoneUrl", "https://localhost:" + silent.getLocalPort() + "/v1/timezone_with_dst").commit();
            picker.setResult(Activity.RESULT_OK, new Intent().putExtra("birthPlace", "Austin, TX"));
            long start = System.nanoTime();
            PersonalDetailsTest.returnResult(picker, started, details);
            // Returning the result must take under three seconds, so the lookup cannot block the
            // main thread.
            assertTrue(System.nanoTime() - start < 3_000_000_000L);
            assertEquals("Austin, TX", PersonalDetailsTest.row(details, 2));
        }
        awaitLookup(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("There were issues getting the time zone of this place.", ShadowToast.getTextOfLatestToast());
        // After the failure, the stored zone of the earlier place must be removed.
        assertFalse(preferences.contains("timeZone"));
    }

    @Test
    public void onboardingPlaceStepStoresThePickedCity() {
        PickerInitialActivity picker = Robolectric.buildActivity(PickerInitialActivity.class).setup().get();
        // Clicks through the onboarding steps in order, submitting the date and time pickers as
        // they open.
        picker.findViewById(R.id.beginButton).performClick();
        picker.findViewById(R.id.submitDateButton).performClick();
        picker.findViewById(R.id.submitTimeButton).performClick();
        // The sign saved by the date step is compared with the finished onboarding's result.
        String sign = preferences.getString("savedHoroscope", null);

        typeAndPick(picker, "Austi", "Austin, Texas, United States");
        assertAustinStored();
        // Picking a place ends the onboarding.
        assertTrue(picker.isFinishing());
        assertEquals(sign, shadowOf(picker).getResultIntent().getStringExtra("horoscopeName"));
    }

    @Test
    public void stateNamesBecomeTheirCodes() {
        // "West Virginia" must not be shortened as "Virginia", nor "Arkansas" as "Kansas"; Ontario
        // shows that provinces are shortened too.
        assertEquals("Charleston, WV", Utility.getStateAbreviation("Charleston, West Virginia"));
        assertEquals("Richmond, VA", Utility.getStateAbreviation("Richmond, Virginia"));
        assertEquals("Little Rock, AR", Utility.getStateAbreviation("Little Rock, Arkansas"));
        assertEquals("Wichita, KS", Utility.getStateAbreviation("Wichita, Kansas"));
        assertEquals("Toronto, ON", Utility.getStateAbreviation("Toronto, Ontario"));
    }
}
