/*
 * Lets the user pick a new birth date, starting from the stored one, and on submit works out the
 * sign for that date. The sign and the date are written to the default preferences and also sent
 * back to the caller as result extras. The "horoscopeNumber" extra only chooses the animated
 * background gradient.
 */
package com.sydevo.wtfuture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Lets the user change only the birth date, outside the onboarding flow. It saves the same
 * preference keys as the onboarding's date step and returns "birthDate" and "horoscopeName".
 */
public class DatePickerActivity extends AppCompatActivity {

    /**
     * The picker's change listener updates this calendar, and the submit button reads it, so the
     * hour and minute loaded from the stored value survive a change of day.
     */
    private Calendar savedCalendarDate;
    private int horoscopeNumber;

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_date_picker);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras the number stays 0, and that value picks the gradient below.
            horoscopeNumber = bundle.getInt("horoscopeNumber");
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if (getResources().getBoolean(R.bool.portrait_only))
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The picker starts on the stored birth date, with the same default Personal Details shows.
        savedCalendarDate = Calendar.getInstance(TimeZone.getDefault());
        // The default is a count of milliseconds since the epoch. A missing value therefore opens
        // the picker on the first moment of 1970 in UTC, which falls on 31 December 1969 in zones
        // west of UTC.
        savedCalendarDate.setTimeInMillis(preferences.getLong("birthDate", 4));

        DatePicker datePicker = findViewById(R.id.datePicker);
        // DatePicker months are 0-based like Calendar's, so the values pass straight through in
        // both directions.
        datePicker.init(savedCalendarDate.get(Calendar.YEAR), savedCalendarDate.get(Calendar.MONTH),
                savedCalendarDate.get(Calendar.DAY_OF_MONTH),
                (view, year, month, dayOfMonth) -> savedCalendarDate.set(year, month, dayOfMonth));

        Button submitDateButton = findViewById(R.id.submitDateButton);
        submitDateButton.setOnClickListener(v -> {
            // If the picker was never touched, the loaded value is saved back unchanged.
            long dateToSave = savedCalendarDate.getTimeInMillis();
            // Takes the day first, then the 0-based month; for example 15 January is passed as
            // (15, 0).
            String horoscopeName = Utility.getDefaultHoroscope(
                    savedCalendarDate.get(Calendar.DAY_OF_MONTH), savedCalendarDate.get(Calendar.MONTH));

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("savedHoroscope", horoscopeName);
            editor.putLong("birthDate", dateToSave);
            // apply writes to disk later but updates the in-memory preferences at once, so screens
            // that read them after this result see the new values.
            editor.apply();

            Intent intent = new Intent();
            intent.putExtra("birthDate", dateToSave);
            intent.putExtra("horoscopeName", horoscopeName);
            setResult(RESULT_OK, intent);
            finish();
        });

        RelativeLayout topLayout = findViewById(R.id.topLayout);
        topLayout.setBackgroundResource(Utility.getBackgroundGradient(horoscopeNumber));
        // The cast needs the gradient resource to be an animation list; fade durations are in
        // milliseconds.
        AnimationDrawable animationDrawable = (AnimationDrawable) topLayout.getBackground();
        animationDrawable.setEnterFadeDuration(2000);
        animationDrawable.setExitFadeDuration(4000);
        animationDrawable.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow leaves like the back button, without a result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
