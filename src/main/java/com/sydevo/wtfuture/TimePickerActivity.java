/*
 * Lets the user pick a new birth time, starting from the stored "hour:minute" string. On submit it
 * writes the picker's hour and minute back as the same kind of string and returns it as a result
 * extra. The "horoscopeNumber" extra only chooses the animated background gradient.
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
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Lets the user change only the birth time, outside the onboarding flow. It saves "birthTime" in
 * the onboarding's unpadded "hour:minute" form and returns it in a "birthTime" extra.
 */
public class TimePickerActivity extends AppCompatActivity {

    /**
     * Stays 0 when no extra is passed; the gradient is still chosen from it.
     */
    private int horoscopeNumber;

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_time_picker);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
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

        // The picker starts on the stored birth time, with the same noon default Personal Details
        // shows.
        String[] birthTime = preferences.getString("birthTime", "12:0").split(":");
        // The stored string must have the form "hour:minute" with whole numbers; for example "7:5"
        // splits into 7 and 5.
        TimePicker timePicker = findViewById(R.id.timePicker);
        // setCurrentHour always takes 0 to 23, whether the picker shows 12- or 24-hour time.
        timePicker.setCurrentHour(Integer.parseInt(birthTime[0]));
        timePicker.setCurrentMinute(Integer.parseInt(birthTime[1]));

        Button submitTimeButton = findViewById(R.id.submitTimeButton);
        submitTimeButton.setOnClickListener(v -> {
            // Integers are joined without padding, so 07:05 is saved as "7:5", the form the
            // parsing above reads back.
            String timeToSaveString = (timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("birthTime", timeToSaveString);
            // apply updates the in-memory preferences at once, so readers after this result see
            // the new time.
            editor.apply();

            Intent intent = new Intent();
            // The caller gets the time without rereading preferences.
            intent.putExtra("birthTime", timeToSaveString);
            setResult(RESULT_OK, intent);
            finish();
        });

        RelativeLayout topLayout = findViewById(R.id.topLayout);
        topLayout.setBackgroundResource(Utility.getBackgroundGradient(horoscopeNumber));
        // The cast needs the gradient resource to be an animation list.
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
