/*
 * Lets the user change their saved birth place. Typing three or more characters lists geocoder
 * suggestions. Tapping one saves the looked-up place name, latitude and longitude to the default
 * SharedPreferences, returns the place as "birthPlace" with RESULT_OK, and finishes. The
 * background gradient is chosen from the "horoscopeNumber" extra. A footer banner ad is loaded
 * unless the "removeads" preference is true. Banner callbacks show the footer on load, or hide it
 * on failure and schedule a reload on handler, which onDestroy clears.
 */
package com.sydevo.wtfuture;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.geojson.Point;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Calendar;
import java.util.TimeZone;

public class PlacePickerActivity extends AppCompatActivity implements MoPubView.BannerAdListener {

    private AutoCompleteTextView mAutocompleteTextView;
    private MapboxGeocoderAdapter mMapboxArrayAdapter;
    private TextView placeInstructionsTextView;
    private Calendar savedCalendarDate;
    private Context mContext;
    private int horoscopeNumber;
    private LinearLayout layout;
    /**
     * Footer banner; it is loaded only when ads are not turned off, and it is destroyed in
     * onDestroy.
     */
    private MoPubView moPubView;

    private SharedPreferences preferences;

    /**
     * Holds pending banner reloads, so onDestroy can cancel all of them with one call.
     */
    private final Handler handler = new Handler();

    /**
     * Handles a suggestion tap the same way as the first-launch picker, except that the result
     * Intent carries the saved place instead of a sign name.
     */
    private final AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            mAutocompleteTextView.setText("");
            CarmenFeature feature = mMapboxArrayAdapter.getItem(position);
            if (feature != null) {
                String city = feature.placeName();
                Point center = feature.center();
                String latitude = String.valueOf(center.latitude());
                String longitude = String.valueOf(center.longitude());

                //get rid of "United States"
                city = city.replace(", United States", "");
                city = city.replace(", Canada", "");
                // For example, "Toronto, Ontario, Canada" becomes "Toronto, Ontario" before the
                // lookup. The lookup's result is what is both saved and returned.
                String state = Utility.getStateAbreviation(city);

                SharedPreferences.Editor editor = preferences.edit();
                // Setting the flag here too means a place chosen on this screen also marks
                // first-launch setup as done.
                editor.putBoolean("initialPickerShown", true);
                editor.putString("birthPlace", state);
                editor.putString("birthLat", latitude);
                editor.putString("birthLong", longitude);
                editor.apply();

                Intent intent = new Intent();
                intent.putExtra("birthPlace", state);
                setResult(RESULT_OK, intent);
                finish();

            } else {
                // On a null feature nothing is saved and the activity stays open.
                Toast.makeText(PlacePickerActivity.this, "There were issues getting the address details from Mapbox.", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView, so the inflated views pick it up.
        this.setTheme(R.style.DatePickerTheme);

        setContentView(R.layout.activity_place_picker);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, horoscopeNumber keeps its default of 0, and getInt also yields 0 for
            // a missing key, so the gradient for 0 is the fallback.
            horoscopeNumber = bundle.getInt("horoscopeNumber");
        }

        mContext = this;

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; the action bar settings below apply to whichever
        // bar is present.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        final boolean portraitOnly = getResources().getBoolean(R.bool.portrait_only);

        if (portraitOnly)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //get the current date
        savedCalendarDate = Calendar.getInstance(TimeZone.getDefault());

        //initialize views
        RelativeLayout topLayout = findViewById(R.id.topLayout);
        LinearLayout placePickerLayout = findViewById(R.id.backgroundLayoutPlacePicker);

        placeInstructionsTextView = findViewById(R.id.placePickerInstructions);

        mAutocompleteTextView = findViewById(R.id.autoFillMapbox);
        mAutocompleteTextView.setThreshold(3);
        mAutocompleteTextView.setOnItemClickListener(mAutocompleteClickListener);
        mMapboxArrayAdapter = new MapboxGeocoderAdapter(this);
        mAutocompleteTextView.setAdapter(mMapboxArrayAdapter);

        //set border around layouts
        {
            placePickerLayout.setBackgroundResource(R.drawable.listview_rounded_corner);
        }

        //set text color of views
        {
            placeInstructionsTextView.setTextColor(getResources().getColor(R.color.whitetext));
        }

        // The gradient comes from Utility by sign number and must be an AnimationDrawable, since
        // getBackground is cast to one.
        topLayout.setBackgroundResource(Utility.getBackgroundGradient(horoscopeNumber));
        AnimationDrawable animationDrawable = (AnimationDrawable) topLayout.getBackground();
        animationDrawable.setEnterFadeDuration(2000);
        animationDrawable.setExitFadeDuration(4000);
        animationDrawable.start();

        //advertisement view
        layout = findViewById(R.id.footerLayout);

        moPubView = findViewById(R.id.adview);

        // getRemoveAds reads preferences, so this call must come after preferences is assigned
        // above.
        boolean removeAds = getRemoveAds();

        if (!removeAds) {
            moPubView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
            moPubView.loadAd();
            moPubView.setBannerAdListener(this);
        } else {
            // With ads turned off, the footer is hidden, no banner is loaded and no listener is
            // attached, so the banner callbacks never run.
            layout.setVisibility(View.GONE);
        }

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
        if (moPubView != null) {
            moPubView.destroy();
        }
        // A pending banner retry must not run on the destroyed view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        // The footer becomes visible only once a banner has actually loaded.
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        layout.setVisibility(View.GONE);
        // After a failure the footer is hidden and a reload is tried 10 seconds later. The Handler
        // is created on the main looper. onDestroy removes a pending retry.
        handler.postDelayed(() -> moPubView.loadAd(), 10000);
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
    }

    /**
     * Defaults to false, so ads show unless the preference has been set to true.
     */
    public boolean getRemoveAds() {
        return preferences.getBoolean("removeads", false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is routed to onBackPressed, which finishes with no result set, so
        // the caller gets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent objEvent) {
        // The back key release takes the same route as the toolbar up arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, objEvent);
    }
}
