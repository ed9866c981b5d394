package com.sydevo.wtfuture;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import static android.content.res.Configuration.UI_MODE_NIGHT_NO;
import static android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED;
import static android.content.res.Configuration.UI_MODE_NIGHT_YES;

//Lets extend ArrayAdapter to create our custom adapter
public class SignsAdapter extends ArrayAdapter {

    //Instance of our future list
    private final List<Map<String, String>> itemList;

    //Instance of mContext if we need it for anything
    private final Context mContext;

    //Lets create a SignsAdapter constructor to finish initializing the
    //SignsAdapter object
    SignsAdapter(Context context, int textViewResourceId, List<Map<String, String>> objects) {
        // The same list is passed to super and kept here, so getCount and getView read one backing
        // list.
        super(context, textViewResourceId, objects);
        itemList = objects;
        mContext = context;
    }

    /**
     * The count comes from the list passed to super.
     */
    @Override
    public int getCount() {

        return super.getCount();

    }

    //Lets override getView so we can modify the convertView based on the position
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // Each map must have a non-null "second" value; switching on a null string throws
        // NullPointerException.
        Map<String, String> listitem = itemList.get(position);

        String first = listitem.get("first");

        String second = listitem.get("second");

        //Lets inflate our view
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and convertView is never reused. A null parent
        // means layout params from the list are not applied.
        View v = inflater.inflate(R.layout.list_item_zodiacs, null);

        ImageView img = v.findViewById(R.id.list_item_zodiac_symbol);

        // Keys must match the lowercase values set in SignsActivity; an unmatched key leaves the
        // icon at the layout default.
        switch (second) {
            case "aries":

                img.setImageResource(R.drawable.aries);

                break;
            case "taurus":

                img.setImageResource(R.drawable.taurus);

                break;
            case "gemini":

                img.setImageResource(R.drawable.gemini);

                break;
            case "cancer":

                img.setImageResource(R.drawable.cancer);

                break;
            case "leo":

                img.setImageResource(R.drawable.leo);

                break;
            case "virgo":

                img.setImageResource(R.drawable.virgo);

                break;
            case "libra":

                img.setImageResource(R.drawable.libra);

                break;
            case "scorpio":

                img.setImageResource(R.drawable.scorpio);

                break;
            case "sagittarius":

                img.setImageResource(R.drawable.sagittarius);

                break;
            case "capricorn":

                img.setImageResource(R.drawable.capricorn);

                break;
            case "aquarius":

                img.setImageResource(R.drawable.aquarius);

                break;
            case "pisces":

                img.setImageResource(R.drawable.pisces);

                break;
        }

        TextView zodiacNameText = v.findViewById(R.id.zodiac_name);

        zodiacNameText.setText(first);

        zodiacNameText.setShadowLayer(1.5f, 1.0f, 1.0f, Color.BLACK);

        zodiacNameText.setTextColor(mContext.getResources().getColor(R.color.whitetext));

        //Lets return the inflated view
        return v;
    }

    /**
     * Reads the same dark-mode preference as the activities, with its default coming from a string
     * resource parsed as a boolean.
     */
    public boolean getObeyDarkModeEnabled() {

        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
                mContext.getString(R.string.pref_enable_dark_mode_key),
                Boolean.parseBoolean(mContext.getString(R.string.pref_enable_dark_mode_default)));
    }

    /**
     * Only UI_MODE_NIGHT_YES counts as night mode.
     */
    private boolean getNightModeOn() {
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

}
