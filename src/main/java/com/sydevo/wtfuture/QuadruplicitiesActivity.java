/*
 * Shows a fixed four-row menu about the quadruplicities and opens GroupsDetailActivity for the
 * tapped row. It forwards the horoscopeNumber it was started with, which also picks the animated
 * background. A footer banner is loaded only while the "removeads" preference is false; banner
 * callbacks show or hide the footer, and a failure schedules another load on the handler after 10
 * seconds. onDestroy tears down the banner and any pending retry. The toolbar up arrow and the
 * back key both finish the activity.
 */
package com.sydevo.wtfuture;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;

import static android.content.res.Configuration.UI_MODE_NIGHT_NO;
import static android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED;
import static android.content.res.Configuration.UI_MODE_NIGHT_YES;

//Lets extend AppCompatActivity
public class QuadruplicitiesActivity extends AppCompatActivity implements MoPubView.BannerAdListener {

    //Instance of context
    private Context mContext;
    //Instance of preferences
    private SharedPreferences preferences;
    //Instance of the number of the horoscope
    private int horoscopeNumber;

    /**
     * Footer container for the banner; its visibility is set by onCreate, onResume and the banner
     * callbacks.
     */
    private LinearLayout layout;
    private MoPubView moPubView;

    // The no-arg Handler binds to the calling thread's looper, here the main thread that
    // delivers banner callbacks. onDestroy removes a pending retry.
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Lets apply the saved instance to the parent's saved instance
        super.onCreate(savedInstanceState);

        //Lets switch to our desired layout
        setContentView(R.layout.activity_groups);

        //Lets retrieve the extras that were passed here
        Bundle extras = getIntent().getExtras();
        //Lets check to make sure we actually passed some extras
        if(extras !=null) {
            //Lets retrieve the saved horoscopeNumber
            horoscopeNumber = extras.getInt("horoscopeNumber");
        }

        if (getResources().getBoolean(R.bool.portrait_only)) {

            //We forced our app to stay in portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        //In case we need the context elsewhere
        mContext = this;

        // Must be assigned before getRemoveAds is first called below, since that method reads this
        // field.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {

            setSupportActionBar(toolbar);
        }

        // getSupportActionBar is null when the layout had no toolbar and the theme supplies no
        // action bar, so every setting is guarded.
        if(getSupportActionBar() !=null) {

            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            // Shows the up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

        }

        // Row order here is the position order the click listener below maps to detail names, so
        // adding or moving a row needs a matching branch there.
        List<String> listArray = new ArrayList<>();

        listArray.add("About Quadruplicities");
        listArray.add("Cardinal Signs");
        listArray.add("Fixed Signs");
        listArray.add("Mutable Signs");

        ListView listView = findViewById(R.id.listview_groups);

        final RelativeLayout topLayout = findViewById(R.id.topLayout);

        // Keeps ArrayAdapter's own text binding and only restyles the text of each row it returns.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_single, listArray) {

            @Override
            public @NonNull
            View getView(int position, View convertView, @NonNull ViewGroup parent) {

                // Get the Item from ListView
                View view = super.getView(position, convertView, parent);

                TextView tv = view.findViewById(R.id.first_item_string);

                // Set on every call, recycled rows included, so each row is white text with a
                // black shadow of radius 1 offset by 1,1.
                tv.setTextColor(mContext.getResources().getColor(R.color.whitetext));
                tv.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);

                return view;
            }
        };

        listView.setAdapter(adapter);

        // Each branch sets detail_name and the matching string resource, with detail_heading
        // "quad" for every row; position 2, for example, sends "fixed" with R.string.Fixed. Only
        // positions 0 to 3 exist, and a fifth row would open the detail screen with only
        // horoscopeNumber set.
        listView.setOnItemClickListener((parent, view, position, id) -> {

            Intent intent = new Intent(QuadruplicitiesActivity.this, GroupsDetailActivity.class);
            // Passed through so the detail screen gets the same number; it is 0 when this activity
            // was started without extras, since getInt falls back to 0.
            intent.putExtra("horoscopeNumber", horoscopeNumber);
            if (position == 0) {
                intent.putExtra("detail_name", "about");
                intent.putExtra("detail_heading", "quad");

                intent.putExtra("detail_text", getResources().getString(R.string.QuadrupalAbout));
            } else if (position == 1) {

                intent.putExtra("detail_name", "cardinal");
                intent.putExtra("detail_heading", "quad");

                intent.putExtra("detail_text", getResources().getString(R.string.Cardinal));
            } else if (position == 2) {

                intent.putExtra("detail_name", "fixed");
                intent.putExtra("detail_heading", "quad");

                intent.putExtra("detail_text", getResources().getString(R.string.Fixed));
            } else if (position == 3) {

                intent.putExtra("detail_name", "mutable");
                intent.putExtra("detail_heading", "quad");

                intent.putExtra("detail_text", getResources().getString(R.string.Mutable));
            }

            startActivity(intent);


        });

        layout = findViewById(R.id.footerLayout);
        moPubView = findViewById(R.id.adview);

        // With ads removed no banner is requested and the footer is hidden; otherwise loadAd
        // starts a request and this activity is registered for its callbacks.
        if (!getRemoveAds()) {

            moPubView.setAdUnitId("YOUR_AD_UNIT_ID"); // Enter your Ad Unit ID from www.mopub.com
            moPubView.loadAd();
            moPubView.setBannerAdListener(this);

        } else {

            layout.setVisibility(View.GONE);

        }

        listView.setBackgroundResource(R.drawable.listview_rounded_corner);

        // Divider of 1 pixel in the separator color.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.tableViewSeparatorColor)));
        listView.setDividerHeight(1);

   //Apply main background
        topLayout.setBackgroundResource(Utility.getBackgroundGradient(horoscopeNumber));
        // The cast requires the resource chosen by Utility.getBackgroundGradient to be an
        // animation drawable; any other drawable throws ClassCastException here. Frames fade in
        // over 2000 ms and out over 4000 ms.
        AnimationDrawable mBackgroundAnimation = (AnimationDrawable) topLayout.getBackground();
        mBackgroundAnimation.setEnterFadeDuration(2000);
        mBackgroundAnimation.setExitFadeDuration(4000);
        mBackgroundAnimation.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

            // The up arrow is treated as back through onBackPressed, and returning true marks the
            // item as handled.
            case android.R.id.home:

                onBackPressed();

                return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume so a change to "removeads" made on another screen applies on
        // return; when ads are kept the footer is shown even before a banner has loaded.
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
        // moPubView stays null if onCreate stopped before assigning it.
        if (moPubView != null) {
            moPubView.destroy();
        }
        // The null token removes every pending post, so a scheduled retry cannot call loadAd on
        // the destroyed banner.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A missing key reads as false, so ads show until "removeads" is stored as true.
     */
    public boolean getRemoveAds() {

        return preferences.getBoolean("removeads", false);

    }

    /**
     * Reads the dark-mode flag under a key from string resources; the default is also a string
     * resource, parsed with Boolean.parseBoolean, which yields true only for "true" in any letter
     * case.
     */
    public boolean getObeyDarkModeEnabled() {

        // Get the enable dark mode string from the Preferences using the string
        // representation of its key.
        return preferences.getBoolean(
                mContext.getString(R.string.pref_enable_dark_mode_key),
                Boolean.parseBoolean(mContext.getString(R.string.pref_enable_dark_mode_default)));
    }

    /**
     * Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES gives true, and undefined, no or
     * any other value gives false.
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
     * Reveals the footer once a banner has arrived.
     */
    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        layout.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the footer and queues a new loadAd on the field moPubView 10000 ms later; each failed
     * retry queues another, so attempts repeat every 10 seconds until one loads or the activity is
     * destroyed.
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
     * Runs the default back handling and then finishes; the toolbar up arrow also comes through
     * here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * Consumes the release of the back key by finishing directly and returning true; other keys
     * keep their default handling.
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
