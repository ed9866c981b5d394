/*
 * Renders each map in the list as a two-column row, taking the label from "first" and the value
 * from "second". getView inflates a fresh list_dual layout for every call and styles both text
 * views with white text and a black shadow. The adapter holds the same list the activity edits by
 * index, so notifyDataSetChanged redraws the changed row from it.
 */
package com.sydevo.wtfuture;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

public class PersonalDetailsAdapter extends ArrayAdapter {

    /**
     * The same list object given to the superclass, so getCount and getView always agree on its
     * size.
     */
    private final List<Map<String, String>> itemList;
    private final Context mContext;

    PersonalDetailsAdapter(Context context, int textViewResourceId,List<Map<String,String>> objects) {
        super(context,textViewResourceId,objects);
        itemList = objects;
        mContext = context;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // position ranges from 0 to getCount minus 1. A map without one of the keys returns null
        // for that text.
        Map<String, String> map = itemList.get(position);

        String first = map.get("first");
        String second = map.get("second");

        View v;

        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.list_dual, null);

        TextView listItemText = v.findViewById(R.id.first_item_string);
        listItemText.setText(first);
        // The shadow has a 1.5 px radius and is offset 1 px right and 1 px down.
        listItemText.setShadowLayer(1.5f, 1.0f, 1.0f, Color.BLACK);

        TextView listItemTextSecond = v.findViewById(R.id.second_item_string);
        listItemTextSecond.setText(second);
        listItemTextSecond.setShadowLayer(1.5f, 1.0f, 1.0f, Color.BLACK);

        listItemText.setTextColor(mContext.getResources().getColor(R.color.whitetext));
        listItemTextSecond.setTextColor(mContext.getResources().getColor(R.color.whitetext));

        return v;
    }

    public boolean getObeyDarkModeEnabled() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

        return sp.getBoolean(mContext.getString(R.string.pref_enable_dark_mode_key),
                Boolean.parseBoolean(mContext.getString(R.string.pref_enable_dark_mode_default)));
    }

    private boolean getNightModeOn() {

        int nightModeFlags =
                mContext.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;

        // Only UI_MODE_NIGHT_YES gives true; both NO and UNDEFINED give false.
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
}
