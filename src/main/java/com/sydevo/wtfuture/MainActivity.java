/*
 * Until the preference "initialPickerShown" is set, onCreate starts the onboarding screen through
 * a result launcher, and its "horoscopeName" answer is turned into a sign number and shown. Once
 * the flag is set, onResume redraws the sign from "savedHoroscope" on every return, so edits made
 * on other screens appear. showHoroscope keeps the current number, which the menu passes to each
 * screen it opens. The menu can also save a screenshot.
 */
package com.sydevo.wtfuture;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

/**
 * The launcher. On the first launch it opens the onboarding flow; afterwards it shows the saved
 * sign, its date range and today's saying, and its menu opens the other screens.
 */
public class MainActivity extends AppCompatActivity {

    //Instance of preferences
    private SharedPreferences preferences;
    //Instance of the number of the horoscope
    private int horoscopeNumber;

    /**
     * Looked up once in onCreate; showHoroscope uses them, so it must not run before onCreate.
     */
    private RelativeLayout topLayout;
    private TextView signTextView;
    private TextView dateRangeTextView;
    private TextView sayingTextView;

    /**
     * The onboarding answers with the sign worked out from the birth date.
     */
    ActivityResultLauncher<Intent> initialPickerResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Results arrive before onResume, and onResume shows the stored sign again if the
                // onboarding set the flag. A cancelled onboarding therefore leaves these views as
                // the layout defines them.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    showHoroscope(Utility.getHoroscopeNumber(result.getData().getStringExtra("horoscopeName")));
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        topLayout = findViewById(R.id.topLayout);
        signTextView = findViewById(R.id.signTextView);
        dateRangeTextView = findViewById(R.id.dateRangeTextView);
        sayingTextView = findViewById(R.id.sayingTextView);

        // The flag stays false until the onboarding sets it, so every launch restarts the
        // onboarding until it is finished. The launcher is registered in a field initializer,
        // before onCreate, so launching it here is allowed.
        if (!preferences.getBoolean("initialPickerShown", false)) {
            initialPickerResultLauncher.launch(new Intent(this, PickerInitialActivity.class));
        }
    }

    /**
     * Shows the stored sign afresh each time the user comes back, since Personal Details can change
     * the birth date and with it "savedHoroscope".
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (preferences.getBoolean("initialPickerShown", false)) {
            showHoroscope(Utility.getHoroscopeNumber(preferences.getString("savedHoroscope", "")));
        }
    }

    private void showHoroscope(int number) {
        // Until a sign is shown, this stays 0; that is the number menu screens receive for their
        // gradient.
        horoscopeNumber = number;

        signTextView.setText(Utility.getNewSign(horoscopeNumber));
        dateRangeTextView.setText(Utility.getNewDateRange(horoscopeNumber));
        sayingTextView.setText(Utility.getNewHoroscopeSaying(this, horoscopeNumber));

        topLayout.setBackgroundResource(Utility.getBackgroundGradient(horoscopeNumber));
        AnimationDrawable mBackgroundAnimation = (AnimationDrawable) topLayout.getBackground();
        mBackgroundAnimation.setEnterFadeDuration(2000);
        mBackgroundAnimation.setExitFadeDuration(4000);
        mBackgroundAnimation.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The screenshot item is handled here; the other known items share the code below, and
        // unknown ids go to the superclass.
        int id = item.getItemId();
        Class<?> screen;
        if (id == R.id.action_personal_details) {
            screen = PersonalDetailsActivity.class;
        } else if (id == R.id.action_signs) {
            screen = SignsActivity.class;
        } else if (id == R.id.action_quadruplicities) {
            screen = QuadruplicitiesActivity.class;
        } else if (id == R.id.action_settings) {
            screen = SettingsActivity.class;
        } else if (id == R.id.action_screenshot) {
            saveScreenshot();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(this, screen);
        // The receiving screens use this number only as shown here, to pick their background
        // gradient.
        intent.putExtra("horoscopeNumber", horoscopeNumber);
        startActivity(intent);
        return true;
    }

    /**
     * Draws the whole screen into a bitmap and stores it as a JPEG with ScreenshotUtils.
     */
    private void saveScreenshot() {
        View rootView = getWindow().getDecorView().getRootView();
        // The bitmap takes the decor view's current size, so it covers the whole window, status
        // area included, as drawn at that moment.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        rootView.draw(new Canvas(bitmap));

        // The millisecond timestamp keeps each file name distinct. A null file means the save
        // failed, which the toast reports.
        File file = ScreenshotUtils.store(bitmap, "WTFuture_" + System.currentTimeMillis() + ".jpg",
                ScreenshotUtils.getMainDirectoryName(this));

        Toast.makeText(this, file == null ? "The screenshot could not be saved."
                : "Screenshot saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
    }
}
