/*
 * Shows the stored birth date, birth time and birth place as three tappable rows, and lets each
 * row be changed through its own picker screen. onCreate reads the default preferences into
 * pdArrayList. A tap launches the picker for that row, and its result callback replaces the row at
 * the same index and refreshes the adapter. A place result also starts a background POST to a time
 * zone web service, and the returned offset is stored as the "timeZone" float. A footer banner
 * loads unless "removeads" is set; failed loads are retried every 10 seconds through the shared
 * handler, whose pending retries onDestroy clears.
 */
package com.sydevo.wtfuture;

import android.app.Activity;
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
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailsActivity extends AppCompatActivity implements MoPubView.BannerAdListener {

    private ListView listview_personal;
    private PersonalDetailsAdapter pdArrayAdapter;
    /**
     * Row order is fixed: index 0 is the date, 1 the time and 2 the place. Each row maps "first"
     * to the label and "second" to the value. The result callbacks replace rows by these indexes,
     * so adding or reordering rows means changing them too.
     */
    private ArrayList<Map<String,String>> pdArrayList;
    private String horoscopeName, horoscopeNameSaved;
    /**
     * Stays 0 when the intent carries no extras. It is passed on to every picker and also selects
     * the background gradient.
     */
    private int horoscopeNumber;

    private Context mContext;

    private SharedPreferences sp;

    private MoPubView moPubView;
    private LinearLayout layout;

    private RelativeLayout topLayout;

    /**
     * Created while the activity is being constructed on the main thread, so the banner retries it
     * posts run on the main thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_details);

        Bundle b = getIntent().getExtras();
       if(b != null){
            horoscopeNumber = b.getInt("horoscopeNumber");
        }
        // Resolved from horoscopeNumber once at creation.
        horoscopeNameSaved = Utility.getHoroscopeName(horoscopeNumber);

        if(getResources().getBoolean(R.bool.portrait_only)){
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       }

        mContext = this;

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        if(getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Falls back to 4 ms after the epoch when no birth date is stored. This formats as "Jan
        // 01, 1970" in zones at or east of UTC and as Dec 31, 1969 west of it.
        long stored_birthdate_in_millis = sp.getLong("birthDate", 4);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stored_birthdate_in_millis);
        String dateformatted;
        dateformatted = dateFormat.format(calendar.getTime());

        String place = sp.getString("birthPlace", "Not Sure");

        // The time is stored as hours and minutes in 24-hour form. The default "12:0" parses as
        // noon and shows as "12:00 PM" in an English locale. If parsing fails, the raw stored
        // string is shown instead.
        String birthtime = sp.getString("birthTime", "12:0");
        try {
            SimpleDateFormat stf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            SimpleDateFormat tf = new SimpleDateFormat("h:mm a", Locale.getDefault());
            Date date = stf.parse(birthtime);
            birthtime = tf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        pdArrayList = new ArrayList<>();
        Map<String,String> dateMap = new HashMap<>();
        dateMap.put("first","Birth Date: ");
        dateMap.put("second",dateformatted);

        Map<String,String> timeMap = new HashMap<>();
        timeMap.put("first","Birth Time: ");
        timeMap.put("second", birthtime);

        Map<String,String> placeMap = new HashMap<>();
        placeMap.put("first","Birth Place: ");
        placeMap.put("second", place);

        pdArrayList.add(dateMap);
        pdArrayList.add(timeMap);
        pdArrayList.add(placeMap);

        listview_personal = findViewById(R.id.listview_personal);

        topLayout = findViewById(R.id.topLayout);

        pdArrayAdapter = new PersonalDetailsAdapter(this, R.layout.list_dual, pdArrayList);
        listview_personal.setAdapter(pdArrayAdapter);
        // mLastClickTime belongs to this listener. A tap within 1000 ms of the last accepted one
        // is ignored, so a double tap cannot open two pickers.
        listview_personal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private long mLastClickTime = 0;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                mLastClickTime = SystemClock.elapsedRealtime();


                // The tapped position is the row index in pdArrayList, so each position opens the
                // picker for that row.
                if (position == 0) {
                    Intent intent = new Intent(PersonalDetailsActivity.this, DatePickerActivity.class);
                    intent.putExtra("horoscopeNumber", horoscopeNumber);
                    datePickerResultLauncher.launch(intent);
                }
                else if (position == 1) {
                    Intent intent = new Intent(PersonalDetailsActivity.this, TimePickerActivity.class);
                    intent.putExtra("horoscopeNumber", horoscopeNumber);
                    timePickerResultLauncher.launch(intent);
                }
                else if (position == 2) {
                    Intent intent = new Intent(PersonalDetailsActivity.this, PlacePickerActivity.class);
                    intent.putExtra("horoscopeNumber", horoscopeNumber);
                    placePickerResultLauncher.launch(intent);
                }
            }
        });

        layout = findViewById(R.id.footerLayout);
        moPubView = findViewById(R.id.adview);
        // With ads removed, the banner is never given an ad unit or loaded; only the footer is
        // hidden.
        if(!getRemoveAds()) {
            moPubView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID"); // Enter your Ad Unit ID from www.mopub.com

            moPubView.loadAd();

            moPubView.setBannerAdListener(this);
        }
        else {
            layout.setVisibility(View.GONE);
        }

        listview_personal.setBackgroundResource(R.drawable.listview_rounded_corner);
        listview_personal.setDivider(new ColorDrawable(this.getResources().getColor(R.color.tableViewSeparatorColor)));
        listview_personal.setDividerHeight(1);

        // The gradient resource must be an animation list, because the background is cast to
        // AnimationDrawable below and any other drawable type throws ClassCastException.
        topLayout.setBackgroundResource(Utility.getBackgroundGradient(horoscopeNumber));

        AnimationDrawable animationDrawable = (AnimationDrawable)topLayout.getBackground();

        // Each frame fades in over 2000 ms and fades out over 4000 ms.
        animationDrawable.setEnterFadeDuration(2000);

        animationDrawable.setExitFadeDuration(4000);

        animationDrawable.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // "removeads" is read again on every resume, so a change made on another screen hides or
        // shows the footer on return.
        if(getRemoveAds()){
            layout.setVisibility(View.GONE);
        }
        else {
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
        // Destroy the MoPubView.
        if (moPubView != null) {
            moPubView.destroy();
        }
        // A pending banner retry must not run on the destroyed view.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Depends on sp, which onCreate assigns, so this must not be called before onCreate.
     */
    public boolean getRemoveAds() {
        return sp.getBoolean("removeads", false);
    }


    public boolean getObeyDarkModeEnabled() {

        return sp.getBoolean(mContext.getString(R.string.pref_enable_dark_mode_key),
                Boolean.parseBoolean(mContext.getString(R.string.pref_enable_dark_mode_default)));
    }

    public boolean getNightModeOn() {

        // Masking uiMode keeps only the night-mode bits. Only UI_MODE_NIGHT_YES returns true; both
        // NO and UNDEFINED return false.
        int nightModeFlags =
                mContext.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;

        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;

            case Configuration.UI_MODE_NIGHT_NO:
                return false;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        return false;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        // The ad has successfully loaded.
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Every failure schedules another load, so retries continue every 10 s for as long as loading
     * keeps failing and the screen is not destroyed.
     */
    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // The ad has failed to load.
        layout.setVisibility(View.GONE);
        // Attempt to load another ad after 10 seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the moPubView field. The posted runnable is removed in onDestroy, so it
                // cannot run after the view is destroyed.
                moPubView.loadAd();
            }
        }, 10000);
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
     * The launchers are registered in field initializers, which run before onCreate.
     * registerForActivityResult must be called before the activity starts.
     */
    ActivityResultLauncher<Intent> datePickerResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // The new date is read from the result intent, not from preferences. A
                        // missing "birthDate" extra gives 0, the epoch.
                        horoscopeName = data.getStringExtra("horoscopeName");

                        long stored_birthdate_in_millis = data.getLongExtra("birthDate",0);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy",Locale.getDefault());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(stored_birthdate_in_millis);
                        String dateformatted;
                        dateformatted = dateFormat.format(calendar.getTime());

                        Map<String, String> dateMap = new HashMap<>();
                        dateMap.put("first", "Birth Date: ");
                        dateMap.put("second", dateformatted);
                        // Only row 0 is replaced, and notifyDataSetChanged makes the list redraw
                        // it.
                        pdArrayList.set(0, dateMap);
                        pdArrayAdapter.notifyDataSetChanged();
                    }
                }
            });

    ActivityResultLauncher<Intent> timePickerResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // The time is expected in "HH:mm" form. The row update sits inside the
                        // try, so an unparsable time leaves the old row in place.
                        String birthTime = data.getStringExtra("birthTime");
                        try {
                            SimpleDateFormat stf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                            SimpleDateFormat tf = new SimpleDateFormat("h:mm a", Locale.getDefault());
                            Date date = stf.parse(birthTime);
                            birthTime = tf.format(date);

                            Map<String, String> timeMap = new HashMap<>();
                            timeMap.put("first", "Birth Time: ");
                            timeMap.put("second", birthTime);
                            pdArrayList.set(1, timeMap);
                            pdArrayAdapter.notifyDataSetChanged();

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    ActivityResultLauncher<Intent> placePickerResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // The place row is updated before the lookup. A failed lookup removes
                        // "timeZone", which belonged to the old place, and says so.
                        String place = data.getStringExtra("birthPlace");
                        Map<String,String> placeMap = new HashMap<>();
                        placeMap.put("first","Birth Place: ");
                        placeMap.put("second", place);
                        pdArrayList.set(2, placeMap);
                        pdArrayAdapter.notifyDataSetChanged();

                        // Runs on its own thread, so the screen does not wait for the request,
                        // up to the 7000 ms timeouts.
                        new Thread(() -> {
                            try {
                                getTimeZone();
                            } catch (IOException | KeyManagementException | NoSuchAlgorithmException | JSONException e) {
                                e.printStackTrace();
                                sp.edit().remove("timeZone").apply();
                                // A Toast must be shown from the UI thread, so the background
                                // thread posts it through runOnUiThread.
                                runOnUiThread(() -> Toast.makeText(mContext, "There were issues getting the time zone of this place.", Toast.LENGTH_LONG).show());
                            }
                        }).start();
                    }
                }
            });

    /**
     * Uses the "timeZoneUrl" preference as the endpoint, with a built-in default. Lines of the
     * response are joined without separators, which is harmless for JSON. The "timezone" number is
     * read and stored as the float "timeZone"; a response of {"timezone":5.5} stores 5.5f. If the
     * field is missing, JSONException reaches the caller, which then removes the old "timeZone".
     */
    private void getTimeZone() throws IOException, KeyManagementException, NoSuchAlgorithmException,
            JSONException {
        String outputline = "";

        String webServiceUrl = sp.getString("timeZoneUrl", "https://json.astrologyapi.com/v1/timezone_with_dst");
        String apiKey = "YOUR_API_USER_ID";
        String apiSecretKey = "YOUR_API_KEY";

        InputStream inputStream = getInputStream(webServiceUrl, apiKey, apiSecretKey);

        // Closing the reader closes the stream and releases the connection.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String bufferedStrChunk = null;

            while((bufferedStrChunk = bufferedReader.readLine()) != null){
                outputline += bufferedStrChunk;
            }
        }

        JSONObject obj = new JSONObject(outputline);
        double timezone = obj.getDouble("timezone");

        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat("timeZone", (float) timezone);
        editor.apply();
    }

    /**
     * Builds and sends the POST for the stored birth place and date, and returns the response body
     * stream. "birthLat" and "birthLong" must hold numeric strings; with the "" default,
     * Float.parseFloat throws NumberFormatException.
     */
    private InputStream getInputStream(String webServiceUrl, String apiKey, String apiSecretKey)
            throws IOException, NoSuchAlgorithmException, KeyManagementException, JSONException {

        String date;

        String latitude = sp.getString("birthLat","");
        String longitude = sp.getString("birthLong","");

        // A missing birth date defaults to 0, so the epoch day is sent.
        long birthdateinmillis = sp.getLong("birthDate",0);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(birthdateinmillis);

        // For a stored time falling on 7 March 1990 in the default zone, these are 7, 3 and 1990,
        // which are sent as "3-7-1990".
        int birthdate = calendar.get(Calendar.DAY_OF_MONTH);
        int birthmonth = calendar.get(Calendar.MONTH) + 1;
        int birthyear = calendar.get(Calendar.YEAR);

        // The date is sent as month-day-year joined by hyphens, without zero padding. Calendar.MONTH
        // counts from 0, so one is added to send January as 1.
        date = birthmonth+"-"+birthdate+"-"+ birthyear;

        float lat = Float.parseFloat(latitude);
        float lon = Float.parseFloat(longitude);

        URL url = new URL(webServiceUrl);
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

        String authString = apiKey + ":" + apiSecretKey;

        // The user id and key are joined with a colon and Base64-encoded for HTTP Basic
        // authentication. NO_WRAP keeps the value on one line, because a line break would corrupt
        // the header.
        String authStringEnc = Base64.encodeToString(authString.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        // The body holds the latitude and longitude as numbers and the date as a string.
        JSONObject paramsJsonObject = new JSONObject();
        paramsJsonObject.put("latitude", lat);
        paramsJsonObject.put("longitude", lon);
        paramsJsonObject.put("date", date);

        SSLContext ctx = SSLContext.getInstance("TLS");

        // Null key and trust managers make the TLS context use the platform defaults, with a new
        // SecureRandom as its randomness source.
        ctx.init(null, null, new SecureRandom());
        conn.setSSLSocketFactory(ctx.getSocketFactory());

        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty ("Authorization", "Basic " + authStringEnc);
        // Connecting and each read may take up to 7000 ms before a timeout exception ends the
        // request.
        conn.setReadTimeout(7000);
        conn.setConnectTimeout(7000);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);

        // getOutputStream opens the connection itself, so the later connect() call has no further
        // effect. The body must be written before the response is requested.
        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
        wr.writeBytes(paramsJsonObject.toString());

        wr.flush();
        wr.close();

        conn.connect();

        // For an HTTP error status, getInputStream throws an IOException, which reaches the
        // caller's catch.
        return conn.getInputStream();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {

            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:

                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // finish() is called after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent objEvent)
    {
        // Back is handled on key release, closing the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, objEvent);
    }
}
