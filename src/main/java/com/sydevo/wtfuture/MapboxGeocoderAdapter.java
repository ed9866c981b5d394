/*
 * Backs an autocomplete field with place suggestions. Each change in the typed text makes the
 * filter send a blocking forward-geocoding request with autocomplete on, using the access-token
 * string resource and the base address from preferences. The returned features replace the list,
 * rows show each feature's place name, and picking a row writes that name into the field.
 */
package com.sydevo.wtfuture;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mapbox.api.geocoding.v5.MapboxGeocoding;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Suggests places for the typed text from Mapbox's forward geocoding, one row per feature showing
 * its place name. The server's address is the default preference "mapboxBaseUrl".
 */
public class MapboxGeocoderAdapter extends ArrayAdapter<CarmenFeature> {

    /**
     * Kept so the filter can read preferences and the token string off the main thread.
     */
    private final Context mContext;

    MapboxGeocoderAdapter(Context context) {
        // Starts with an empty list; only publishResults fills it.
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The row layout is a single TextView. Its default text would be CarmenFeature's toString,
        // so the place name replaces it.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).placeName());
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Each call returns a new Filter.
        return new Filter() {
            /**
             * Runs on the filter's own thread, so the request is made synchronously. Cleared text
             * or a failed request leaves the suggestions as they are.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint returns results whose values are null, so publishResults keeps
                // the current list.
                if (constraint == null) {
                    return results;
                }
                // Read on every request, so a changed preference applies to the next keystroke.
                String baseUrl = PreferenceManager.getDefaultSharedPreferences(mContext)
                        .getString("mapboxBaseUrl", "https://api.mapbox.com");
                try {
                    Response<GeocodingResponse> response = MapboxGeocoding.builder()
                            .accessToken(mContext.getString(R.string.mapbox_access_token))
                            .baseUrl(baseUrl)
                            .query(constraint.toString())
                            .autocomplete(true)
                            .build()
                            .executeCall();
                    // A response with no body leaves values null, and the list is kept.
                    if (response.body() != null) {
                        results.values = response.body().features();
                        results.count = response.body().features().size();
                    }
                } catch (IOException e) {
                    // A network failure is only logged; the empty results keep the current list.
                    e.printStackTrace();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only non-null values replace the list; an empty feature list still clears it.
                if (results.values != null) {
                    clear();
                    addAll((List<CarmenFeature>) results.values);
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // This is the text put into the field when a suggestion is chosen.
                return ((CarmenFeature) resultValue).placeName();
            }
        };
    }
}
