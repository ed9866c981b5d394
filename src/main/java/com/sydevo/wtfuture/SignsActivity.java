/*
 * Lists the twelve zodiac signs through SignsAdapter and opens GroupsDetailActivity for the tapped
 * sign, passing the sign's key, its description text and the horoscopeNumber this activity was
 * started with. Each row is a map whose "first" entry is the shown name and whose "second" entry
 * is the key the adapter uses to pick the symbol image. Taps within a second of the last accepted
 * one are ignored. A footer banner is loaded only while "removeads" is false, is retried 10
 * seconds after a failure and is torn down in onDestroy. Back and the up arrow both finish the
 * activity.
 */
package com.sydevo.wtfuture;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.content.res.Configuration.UI_MODE_NIGHT_NO;
import static android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED;
import static android.content.res.Configuration.UI_MODE_NIGHT_YES;

//Lets extend AppCompatActivity
public class SignsActivity extends AppCompatActivity implements MoPubView.BannerAdListener {

    //Instance of context
    private Context mContext;
    //Instance of preferences
    private SharedPreferences preferences;
    //Instance of the number of the horoscope
    private int horoscopeNumber;

    /**
     * Footer holding the banner; shown or hidden by onCreate, onResume and the banner callbacks.
     */
    private LinearLayout layout;
    private MoPubView moPubView;

    // Created on the main thread, which delivers banner callbacks. onDestroy removes a pending
    // retry.
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Lets apply the saved instance to the parent's saved instance
        super.onCreate(savedInstanceState);

        //Lets switch to our desired layout
        setContentView(R.layout.activity_signs);

        //Lets retrieve the extras that were passed here
        Bundle extras = getIntent().getExtras();
        //Lets check to make sure we actually passed some extras
        if(extras !=null) {
            //Lets retrieve the saved horoscopeNumber
            horoscopeNumber = extras.getInt("horoscopeNumber");
        }

        // Locks to portrait only when the portrait_only resource is true; otherwise the system
        // decides the orientation.
        if (getResources().getBoolean(R.bool.portrait_only)) {

            //We forced our app to stay in portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        //In case we need the context elsewhere
        mContext = this;

        // Assigned before getRemoveAds is first called below, which reads this field.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {

            setSupportActionBar(toolbar);
        }

        // Null-guarded because there is no action bar when the layout has no toolbar and the theme
        // provides none.
        if(getSupportActionBar() !=null) {

            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            // Up arrow taps reach onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

        }

        // "first" is the display name SignsAdapter puts in the row text, and "second" is the
        // lowercase key it matches to a symbol drawable; a key outside the adapter's switch leaves
        // the image unset.
        List<Map<String, String>> listArray = new ArrayList<>();

        Map<String, String> firstValue = new HashMap<>();

        firstValue.put("first", "Aries");
        firstValue.put("second", "aries");

        Map<String, String> secondValue = new HashMap<>();

        secondValue.put("first", "Taurus");
        secondValue.put("second", "taurus");

        Map<String, String> thirdValue = new HashMap<>();

        thirdValue.put("first", "Gemini");
        thirdValue.put("second", "gemini");

        Map<String, String> fourthValue = new HashMap<>();

        fourthValue.put("first", "Cancer");
        fourthValue.put("second", "cancer");

        Map<String, String> fifthValue = new HashMap<>();

        fifthValue.put("first", "Leo");
        fifthValue.put("second", "leo");

        Map<String, String> sixthValue = new HashMap<>();

        sixthValue.put("first", "Virgo");
        sixthValue.put("second", "virgo");

        Map<String, String> seventhValue = new HashMap<>();

        seventhValue.put("first", "Libra");
        seventhValue.put("second", "libra");

        Map<String, String> eighthValue = new HashMap<>();

        eighthValue.put("first", "Scorpio");
        eighthValue.put("second", "scorpio");

        Map<String, String> ninthValue = new HashMap<>();

        ninthValue.put("first", "Sagittarius");
        ninthValue.put("second", "sagittarius");

        Map<String, String> tenthValue = new HashMap<>();

        tenthValue.put("first", "Capricorn");
        tenthValue.put("second", "capricorn");

        Map<String, String> eleventhValue = new HashMap<>();

        eleventhValue.put("first", "Aquarius");
        eleventhValue.put("second", "aquarius");

        Map<String, String> twelfthValue = new HashMap<>();

        twelfthValue.put("first", "Pisces");
        twelfthValue.put("second", "pisces");

        // Insertion order fixes the list positions, Aries at 0 through Pisces at 11, and the click
        // listener's branches rely on that same order.
        listArray.add(firstValue);
        listArray.add(secondValue);
        listArray.add(thirdValue);
        listArray.add(fourthValue);
        listArray.add(fifthValue);
        listArray.add(sixthValue);
        listArray.add(seventhValue);
        listArray.add(eighthValue);
        listArray.add(ninthValue);
        listArray.add(tenthValue);
        listArray.add(eleventhValue);
        listArray.add(twelfthValue);

        ListView listView = findViewById(R.id.listview_signs);

        final RelativeLayout topLayout = findViewById(R.id.topLayout);

        // R.layout.list_dual is only handed to the ArrayAdapter superclass; SignsAdapter.getView
        // inflates R.layout.list_item_zodiacs for every row instead.
        SignsAdapter adapter = new SignsAdapter(this, R.layout.list_dual, listArray);

        listView.setAdapter(adapter);

        // An anonymous class rather than a lambda, so the listener can keep its own last-click
        // time between taps.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Time of the last accepted tap from SystemClock.elapsedRealtime, which counts from
            // boot and is not moved by wall-clock changes; starting at 0, the first tap passes
            // unless the device booted less than a second ago.
            private long mLastClickTime = 0;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                // Updated only for accepted taps. For example, a tap accepted at 50,000 ms stores
                // that time; a tap at 50,600 ms gives 600 < 1000 and is dropped without resetting
                // it; a tap at 51,200 ms gives 1200 and opens the detail screen.
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(SignsActivity.this, GroupsDetailActivity.class);
                // Forwarded unchanged; it is 0 when no extras reached this activity, since getInt
                // falls back to 0.
                intent.putExtra("horoscopeNumber", horoscopeNumber);
                // Every branch uses "signs" as detail_heading and pairs the lowercase sign key
                // with its description string; position 4, for example, sends "leo" with
                // R.string.LeoDesc.
                if (position == 0) {
                    intent.putExtra("detail_name", "aries");
                    intent.putExtra("detail_heading", "signs");

                    intent.putExtra("detail_text", getResources().getString(R.string.AriesDesc));
                } else if (position == 1) {

                    intent.putExtra("detail_name", "taurus");
                    intent.putExtra("detail_heading", "signs");

                    intent.putExtra("detail_text", getResources().getString(R.string.TaurusDesc));
                } else if (position == 2) {

                    intent.putExtra("detail_name", "gemini");
                    intent.putExtra("detail_heading", "signs");

                    intent.putExtra("detail_text", getResources().getString(R.string.GeminiDesc));
                } else if (position == 3) {

                    intent.putExtra("detail_name", "cancer");
                    intent.putExtra("detail_heading", "signs");

                    intent.putExtra("detail_text", getResources().getString(R.string.CancerDesc));
                } else if (position == 4) {

                    intent.putExtra("detail_name", "leo");
                    intent.putExtra("detail_heading", "signs");

                    intent.putExtra("detail_text", getResources().getString(R.string.LeoDesc));
                } else if (position == 5) {

                    intent.putExtra("detail_name", "virgo");
                    intent.putExtra("detail_heading", "signs");

                    intent.putExtra("detail_text", getResources().getString(R.string.VirgoDesc));
                } else if (position == 6) {

                    intent.putExtra("detail_name", "libra");
                    intent.putExtra("detail_heading", "signs");

                    intent.putExtra("detail_text", getResources().getString(R.string.LibraDesc));
                } else if (position == 7) {

                    intent.putExtra("detail_name", "scorpio");
                    intent.putExtra("detail_heading", "signs");

                    intent.putExtra("detail_text", getResources().getString(R.string.ScorpioDesc));
                } else if (position == 8) {

                    intent.putExtra("detail_name", "sagittarius");
                    intent.putExtra("detail_heading", "signs");

                    intent.putExtra("detail_text", getResources().getString(R.string.SagittariusDesc));
                } else if (position == 9) {

                    intent.putExtra("detail_name", "capricorn");
                    intent.putExtra("detail_heading", "signs");

                    intent.putExtra("detail_text", getResources().getString(R.string.CapricornDesc));
                } else if (position == 10) {

                    intent.putExtra("detail_name", "aquarius");
                    intent.putExtra("detail_heading", "signs");

                    intent.putExtra("detail_text", getResources().getString(R.string.AquariusDesc));
                } else {

                    // The final else takes position 11, and any other position too, as Pisces.
                    intent.putExtra("detail_name", "pisces");
                    intent.putExtra("detail_heading", "signs");

                    intent.putExtra("detail_text", getResources().getString(R.string.PiscesDesc));
                }

                startActivity(intent);

            }
        });

        layout = findViewById(R.id.footerLayout);
        moPubView = findViewById(R.id.adview);

        // When ads are kept, loadAd requests a banner and this activity is registered for its
        // callbacks; otherwise the footer is hidden and no request is made.
        if (!getRemoveAds()) {

            moPubView.setAdUnitId("YOUR_AD_UNIT_ID"); // Enter your Ad Unit ID from www.mopub.com
            moPubView.loadAd();
            moPubView.setBannerAdListener(this);

        } else {

            layout.setVisibility(View.GONE);

        }

        // Rounded background behind the rows, with 1-pixel dividers in the separator color.
        listView.setBackgroundResource(R.drawable.listview_rounded_corner);

        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.tableViewSeparatorColor)));
        listView.setDividerHeight(1);

        //Apply main background
        topLayout.setBackgroundResource(Utility.getBackgroundGradient(horoscopeNumber));
        // Works only if Utility.getBackgroundGradient returns an animation drawable resource for
        // this number, since the cast throws otherwise. Crossfades take 2000 ms to fade in and
        // 4000 ms to fade out.
        AnimationDrawable mBackgroundAnimation = (AnimationDrawable) topLayout.getBackground();
        mBackgroundAnimation.setEnterFadeDuration(2000);
        mBackgroundAnimation.setExitFadeDuration(4000);
        mBackgroundAnimation.start();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked again on every resume so the footer follows the current "removeads" value; with
        // ads kept it is made visible even if no banner has loaded yet.
        if (getRemoveAds()) {

            layout.setVisibility(View.GONE);

        } else {

            layout.setVisibility(View.VISIBLE);

        }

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
        // moPubView stays null if onCreate did not reach its assignment.
        if (moPubView != null) {
            moPubView.destroy();
        }
        // The null token clears all pending posts, so a queued retry cannot reach the destroyed
        // banner.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A missing key reads as false, meaning ads are shown by default.
     */
    public boolean getRemoveAds() {

        return preferences.getBoolean("removeads", false);

    }

    /**
     * Key and default both come from string resources; the default string becomes true only when
     * it reads "true", ignoring case.
     */
    public boolean getObeyDarkModeEnabled() {

        // Get the enable dark mode string from the Preferences using the string
        // representation of its key.
        return preferences.getBoolean(
                mContext.getString(R.string.pref_enable_dark_mode_key),
                Boolean.parseBoolean(mContext.getString(R.string.pref_enable_dark_mode_default)));
    }

    /**
     * uiMode packs several flag groups; masking keeps only the night bits, and only
     * UI_MODE_NIGHT_YES returns true.
     */
    public boolean getNightModeOn() {
        //There are three possible night modes, yes, no, undefined. We want to determine whether it is yes
        switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case UI_MODE_NIGHT_UNDEFINED:
                // We weren't able to detect on this device.
                return false;
            case UI_MODE_NIGHT_NO:
                // It's explicitly set to no.
                return false;
            case UI_MODE_NIGHT_YES:
                return true;
        }
        return false;
    }

    /**
     * Shows the footer when a banner is ready.
     */
    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        layout.setVisibility(View.VISIBLE);

    }

    /**
     * The footer is hidden on failure and a new loadAd on the field moPubView is queued 10000 ms
     * later; each failed retry queues another, so attempts repeat every 10 seconds while the
     * activity lives.
     */
    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode moPubErrorCode) {

        layout.setVisibility(View.GONE);

        handler.postDelayed(() -> moPubView.loadAd(), 10000);

    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {

    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {

    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {

    }

    /**
     * The up arrow is treated as back; other items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();

                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Runs the default back handling and then finishes; the up arrow reaches here as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();

    }

    /**
     * Consumes the back key on release by finishing directly and returning true; other keys keep
     * their default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent objEvent) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //this will override the back button

            this.finish();

            return true;
        }
        return super.onKeyUp(keyCode, objEvent);
    }

}
