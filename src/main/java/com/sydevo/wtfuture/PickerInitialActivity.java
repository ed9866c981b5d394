/*
 * Runs a first-launch setup flow of four panels in one layout: a welcome panel, then birth date,
 * birth time and birth place pickers. Each panel is made visible only by a button on the panel
 * before it, so the steps are always visited in that order. Each step writes its answer to the
 * default SharedPreferences as soon as it is confirmed, either from the picker or from a fixed
 * fallback chosen after an info dialog. The place step, through a geocoder suggestion or the
 * fallback, sets "initialPickerShown", returns RESULT_OK with the sign name worked out at the date
 * step, and finishes. The back key's release is consumed, so it does not leave the flow.
 */
package com.sydevo.wtfuture;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.geojson.Point;

import java.util.Calendar;
import java.util.TimeZone;

public class PickerInitialActivity extends AppCompatActivity {

    /**
     * Address field; its suggestions come from mMapboxArrayAdapter, and a tap on one ends the flow
     * through mAutocompleteClickListener.
     */
    private AutoCompleteTextView mAutocompleteTextView;
    private MapboxGeocoderAdapter mMapboxArrayAdapter;
    private TextView dateInstructionsTextView;
    private TextView timeInstructionsTextView;
    private TextView placeInstructionsTextView;
    private TextView welcomeInstructionsTextView;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private Button submitDateButton;
    private Button submitTimeButton;
    private Button beginButton;
    private Button dontKnowDateButton;
    private Button dontKnowTimeButton;
    private Button dontKnowPlaceButton;
    /**
     * Birth date being edited. It starts as the 25-years-ago default, and the date picker's change
     * listener writes each new year, month and day into it, leaving the time of day from when it
     * was created.
     */
    private Calendar savedCalendarDate;
    private Context mContext;
    /**
     * Sign name set by either date-step handler and handed back in the result Intent. The place
     * panel is reachable only after the date step, so the name is set by the time it is returned.
     */
    private String horoscopeName;

    private SharedPreferences preferences;

    /**
     * Handles a tap on a geocoder suggestion: clears the field, reads the chosen feature, saves
     * its place and coordinates, and ends the flow with RESULT_OK.
     */
    private final AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            mAutocompleteTextView.setText("");
            CarmenFeature feature = mMapboxArrayAdapter.getItem(position);
            if (feature != null) {
                String city = feature.placeName();
                Point center = feature.center();
                // Coordinates are kept as decimal strings from String.valueOf(double), the same
                // string form the unknown-place fallback stores.
                String latitude = String.valueOf(center.latitude());
                String longitude = String.valueOf(center.longitude());

                //get rid of "United States"
                city = city.replace(", United States", "");
                city = city.replace(", Canada", "");
                // Country suffixes are stripped first, e.g. "Austin, Texas, United States" becomes
                // "Austin, Texas" before the lookup. The lookup's result, not the full name, is
                // what gets saved as birthPlace.
                String state = Utility.getStateAbreviation(city);

                SharedPreferences.Editor editor = preferences.edit();
                // The flag is written only here and in the unknown-place handler, so leaving the
                // flow before the place step leaves it unset.
                editor.putBoolean("initialPickerShown", true);
                editor.putString("birthPlace", state);
                editor.putString("birthLat", latitude);
                editor.putString("birthLong", longitude);
                editor.apply();

                Intent intent = new Intent();
                // The caller receives the sign name from the date step; the place itself goes only
                // to preferences.
                intent.putExtra("horoscopeName", horoscopeName);
                setResult(RESULT_OK, intent);
                finish();

            } else {
                // On a null feature nothing is saved and the activity stays open, so another
                // suggestion can be picked.
                Toast.makeText(PickerInitialActivity.this, "There were issues getting the address details from Mapbox.", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // The theme is set after super.onCreate but before setContentView, so the inflated pickers
        // use it.
        this.setTheme(R.style.DatePickerTheme);

        setContentView(R.layout.activity_picker_initial);

        // Orientation is locked only where the resource flag is true; other configurations may
        // rotate.
        final boolean portraitOnly = getResources().getBoolean(R.bool.portrait_only);

        if (portraitOnly)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //get the current date
        savedCalendarDate = Calendar.getInstance(TimeZone.getDefault());

        //initialize views
        RelativeLayout topLayout = findViewById(R.id.topLayout);
        LinearLayout datePickerLayout = findViewById(R.id.backgroundLayoutDatePicker);
        LinearLayout timePickerLayout = findViewById(R.id.backgroundLayoutTimePicker);
        LinearLayout welcomeScreenLayout = findViewById(R.id.backgroundLayoutWelcome);
        LinearLayout placePickerLayout = findViewById(R.id.backgroundLayoutPlacePicker);

        // Only the welcome panel starts visible; each later panel is revealed by the previous
        // step's handler.
        datePickerLayout.setVisibility(View.GONE);
        timePickerLayout.setVisibility(View.GONE);
        placePickerLayout.setVisibility(View.GONE);

        datePicker = findViewById(R.id.datePicker);

        //get a date 25 years ago
        Calendar newDate = getDefaultPickerDate();
        // getDefaultPickerDate subtracts 25 years from now. On 29 February the shift lands in a
        // non-leap year, so Calendar.add clamps the day, e.g. 2024-02-29 becomes 1999-02-28.
        int newDay = newDate.get(Calendar.DAY_OF_MONTH);
        int newMonth = newDate.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, as is the month that DatePicker.init and its change
        // listener use, so these values pass through unchanged.
        int newYear = newDate.get(Calendar.YEAR);

        //set the date using the default one
        savedCalendarDate = newDate;

        //set the date using the default one
        datePicker.init(newYear, newMonth, newDay, (view, year, month, dayOfMonth) -> savedCalendarDate.set(year, month, dayOfMonth));

        timePicker = findViewById(R.id.timePicker);
        submitDateButton = findViewById(R.id.submitDateButton);
        dontKnowDateButton = findViewById(R.id.dontKnowDateButton);
        submitTimeButton = findViewById(R.id.submitTimeButton);
        dontKnowTimeButton = findViewById(R.id.dontKnowTimeButton);
        beginButton = findViewById(R.id.beginButton);
        dontKnowPlaceButton = findViewById(R.id.dontKnowPlaceButton);
        dateInstructionsTextView = findViewById(R.id.datePickerInstructions);
        timeInstructionsTextView = findViewById(R.id.timePickerInstructions);
        welcomeInstructionsTextView = findViewById(R.id.welcomeInstructions);
        placeInstructionsTextView = findViewById(R.id.placePickerInstructions);

        mAutocompleteTextView = findViewById(R.id.autoFillMapbox);
        // Suggestions are queried only once at least three characters are typed.
        mAutocompleteTextView.setThreshold(3);
        mAutocompleteTextView.setOnItemClickListener(mAutocompleteClickListener);
        mMapboxArrayAdapter = new MapboxGeocoderAdapter(this);
        mAutocompleteTextView.setAdapter(mMapboxArrayAdapter);

        //set border around layouts
        {
            datePickerLayout.setBackgroundResource(R.drawable.listview_rounded_corner);
            timePickerLayout.setBackgroundResource(R.drawable.listview_rounded_corner);
            welcomeScreenLayout.setBackgroundResource(R.drawable.listview_rounded_corner);
        }

        //set text color of buttons and views
        {
            timeInstructionsTextView.setTextColor(getResources().getColor(R.color.whitetext));
            dateInstructionsTextView.setTextColor(getResources().getColor(R.color.whitetext));
            placeInstructionsTextView.setTextColor(getResources().getColor(R.color.whitetext));
            welcomeInstructionsTextView.setTextColor(getResources().getColor(R.color.whitetext));
            submitDateButton.setTextColor(getResources().getColor(R.color.whitetext));
            dontKnowDateButton.setTextColor(getResources().getColor(R.color.whitetext));
            submitTimeButton.setTextColor(getResources().getColor(R.color.whitetext));
            dontKnowTimeButton.setTextColor(getResources().getColor(R.color.whitetext));
            beginButton.setTextColor(getResources().getColor(R.color.whitetext));
            dontKnowPlaceButton.setTextColor(getResources().getColor(R.color.whitetext));
        }

        // The gradient drawable must be an AnimationDrawable, because getBackground is cast to
        // one. The enter and exit fades blend one frame into the next.
        topLayout.setBackgroundResource(R.drawable.gradient_animation_initial1);
        AnimationDrawable animationDrawable = (AnimationDrawable) topLayout.getBackground();
        animationDrawable.setEnterFadeDuration(2000);
        animationDrawable.setExitFadeDuration(4000);
        animationDrawable.start();

        //first screen - welcome screen
        beginButton.setOnClickListener(v -> {
            //fade the welcome screen out
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(1000);
            anim.setRepeatMode(Animation.REVERSE);

            welcomeScreenLayout.startAnimation(anim);
            welcomeScreenLayout.setVisibility(View.GONE);

            //then load the date picker
            AlphaAnimation anim2 = new AlphaAnimation(0.0f, 1.0f);
            anim2.setDuration(1000);
            anim2.setRepeatMode(Animation.REVERSE);

            datePickerLayout.startAnimation(anim2);
            datePickerLayout.setVisibility(View.VISIBLE);
        });

        //second screen - date picker
        submitDateButton.setOnClickListener(v -> {
            // The stored birth date is the picker's date in milliseconds. Its time of day comes
            // from when savedCalendarDate was created, not from the time picker.
            long dateToSave = savedCalendarDate.getTimeInMillis();

            int day = savedCalendarDate.get(Calendar.DAY_OF_MONTH);
            int month = savedCalendarDate.get(Calendar.MONTH);

            // Only day and month feed the sign, so changing the year alone does not change it.
            horoscopeName = Utility.getDefaultHoroscope(day, month);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("savedHoroscope", horoscopeName);
            editor.putLong("birthDate", dateToSave);
            editor.apply();

            //fade the date picker out
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(1000);
            anim.setRepeatMode(Animation.REVERSE);

            datePickerLayout.startAnimation(anim);
            datePickerLayout.setVisibility(View.GONE);

            //then load the time picker
            AlphaAnimation anim2 = new AlphaAnimation(0.0f, 1.0f);
            anim2.setDuration(1000);
            anim2.setRepeatMode(Animation.REVERSE);

            timePickerLayout.startAnimation(anim2);
            timePickerLayout.setVisibility(View.VISIBLE);
        });

        //second screen - date picker - they don't know the date
        dontKnowDateButton.setOnClickListener(v -> {
            // Skipping the date moves on only through the dialog's OK. Dismissing the dialog any
            // other way leaves the date panel showing and saves nothing.
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
            builder.setTitle("Birth Date");
            builder.setMessage("For now, WTFuture will assume your birth date is today minus 25 years. You can change it at any point in the Personal Details section in the upper right drop down menu.");
            builder.setIcon(android.R.drawable.ic_dialog_info);
            //if they click on ok
            builder.setPositiveButton("OK",
                    (dialog, which) -> {
                        //fade the date picker out
                        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                        anim.setDuration(1000);
                        anim.setRepeatMode(Animation.REVERSE);

                        datePickerLayout.startAnimation(anim);
                        datePickerLayout.setVisibility(View.GONE);

                        //then load the time picker
                        AlphaAnimation anim2 = new AlphaAnimation(0.0f, 1.0f);
                        anim2.setDuration(1000);
                        anim2.setRepeatMode(Animation.REVERSE);

                        timePickerLayout.startAnimation(anim2);
                        timePickerLayout.setVisibility(View.VISIBLE);

                        // The saved birth date is the 25-years-ago default, whatever the picker
                        // shows. The horoscope, however, is worked out from today's day and month,
                        // which gives the same sign because only the year differs.
                        long dateToSave = getDefaultPickerDate().getTimeInMillis();
                        Calendar c = Calendar.getInstance(TimeZone.getDefault());
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        int month = c.get(Calendar.MONTH);

                        horoscopeName = Utility.getDefaultHoroscope(day, month);

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("savedHoroscope", horoscopeName);
                        editor.putLong("birthDate", dateToSave);
                        editor.apply();
                    });
            builder.show();
        });

        //third screen - time picker
        submitTimeButton.setOnClickListener(v -> {
            // getCurrentHour is 0-23 and neither part is zero-padded, so 9:05 PM is saved as
            // "21:5". The unknown-time fallback "12:0" follows the same form.
            String timeToSaveString = (timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("birthTime", timeToSaveString);
            editor.apply();

            //fade the time picker out
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(1000);
            anim.setRepeatMode(Animation.REVERSE);

            timePickerLayout.startAnimation(anim);
            timePickerLayout.setVisibility(View.GONE);

            //then load the place picker
            AlphaAnimation anim2 = new AlphaAnimation(0.0f, 1.0f);
            anim2.setDuration(1000);
            anim2.setRepeatMode(Animation.REVERSE);

            placePickerLayout.startAnimation(anim2);
            placePickerLayout.setVisibility(View.VISIBLE);
        });

        //third screen - time picker - they don't know the time
        dontKnowTimeButton.setOnClickListener(v -> {
            // As with the date, OK in this dialog is the only way on. The noon fallback is written
            // after the place panel is shown.
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
            builder.setTitle("Birth Time");
            builder.setMessage("For now, WTFuture will assume your birth time is 12 PM (1200). You can change it at any point in the Personal Details section in the upper right drop down menu.");
            builder.setIcon(android.R.drawable.ic_dialog_info);
            //if they click on ok
            builder.setPositiveButton("OK",
                    (dialog, which) -> {
                        //fade the time picker out
                        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                        anim.setDuration(1000);
                        anim.setRepeatMode(Animation.REVERSE);

                        timePickerLayout.startAnimation(anim);
                        timePickerLayout.setVisibility(View.GONE);

                        //then load the place picker
                        AlphaAnimation anim2 = new AlphaAnimation(0.0f, 1.0f);
                        anim2.setDuration(1000);
                        anim2.setRepeatMode(Animation.REVERSE);

                        placePickerLayout.startAnimation(anim2);
                        placePickerLayout.setVisibility(View.VISIBLE);

                        String timeToSaveString = "12:0";

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("birthTime", timeToSaveString);
                        editor.apply();
                    });
            builder.show();
        });

        //fourth screen - place picker - they don't know the place
        dontKnowPlaceButton.setOnClickListener(v -> {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
            builder.setTitle("Birth Place");
            builder.setMessage("For now, WTFuture will assume your birth place is the entire United States. You can change it at any point in the Personal Details section in the upper right drop down menu.");
            builder.setIcon(android.R.drawable.ic_dialog_info);
            //if they click on ok
            builder.setPositiveButton("OK",
                    (dialog, which) -> {
                        // The fallback stores the label "United States" with a fixed coordinate
                        // pair, in the same string form as a geocoded pick, and sets the flag that
                        // marks the flow done.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("initialPickerShown", true);
                        editor.putString("birthPlace", "United States");
                        editor.putString("birthLat", "37.0902");
                        editor.putString("birthLong", "-95.7129");
                        editor.apply();

                        Intent intent = new Intent();
                        // horoscopeName is returned as it was set at the date step.
                        intent.putExtra("horoscopeName", horoscopeName);
                        setResult(RESULT_OK, intent);
                        finish();
                    });
            builder.show();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a new Calendar for now in the default time zone, minus 25 years. Each call returns a
     * fresh instance, so callers may change it freely.
     */
    public Calendar getDefaultPickerDate() {
        Calendar now = Calendar.getInstance(TimeZone.getDefault());
        now.add(Calendar.YEAR, -25);
        return now;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent objEvent) {
        // The back key's release is consumed without calling super, so the base handling that
        // would run onBackPressed on release is skipped and the setup panels cannot be backed out
        // of this way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, objEvent);
    }
}
