/*
 * Shows one titled block of text, taking the name and the text from the extras and capitalising
 * the name's first letter for both the toolbar and the heading. The "horoscopeNumber" extra only
 * picks the animated background gradient, and the up arrow leaves like back.
 */
package com.sydevo.wtfuture;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the text of one sign or quadruplicity, as SignsActivity and QuadruplicitiesActivity pass it
 * in the extras "detail_name" and "detail_text".
 */
public class GroupsDetailActivity extends AppCompatActivity {

    //Instance of the number of the horoscope
    private int horoscopeNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_groups_detail);

        // Empty defaults mean missing extras give a blank screen rather than a null title or text.
        String detailName = "";
        String detailText = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            horoscopeNumber = extras.getInt("horoscopeNumber");
            detailName = extras.getString("detail_name", "");
            detailText = extras.getString("detail_text", "");
        }

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // "leo" becomes the title "Leo".
        String title = detailName.isEmpty() ? "" : detailName.substring(0, 1).toUpperCase() + detailName.substring(1);
        // Once setSupportActionBar has run, setTitle shows in the toolbar. The empty check above
        // matters because substring(0, 1) throws on an empty name.
        setTitle(title);

        TextView detailTitle = findViewById(R.id.detailTitle);
        detailTitle.setText(title);
        TextView detailTextView = findViewById(R.id.detailText);
        detailTextView.setText(detailText);

        //Apply main background
        RelativeLayout topLayout = findViewById(R.id.topLayout);
        topLayout.setBackgroundResource(Utility.getBackgroundGradient(horoscopeNumber));
        // The cast needs the gradient resource to be an animation list.
        AnimationDrawable mBackgroundAnimation = (AnimationDrawable) topLayout.getBackground();
        mBackgroundAnimation.setEnterFadeDuration(2000);
        mBackgroundAnimation.setExitFadeDuration(4000);
        mBackgroundAnimation.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back, so this screen returns nothing to its caller.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
