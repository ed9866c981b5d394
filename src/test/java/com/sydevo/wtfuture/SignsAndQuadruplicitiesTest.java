/*
 * Checks the twelve-sign list and the four-row quadruplicity list. Each list opens
 * GroupsDetailActivity for a tapped row and forwards the horoscopeNumber it was given. openDetail
 * taps a row, checks the intent that was started, and builds the detail screen from that intent so
 * its title and text can be compared with string resources.
 */
package com.sydevo.wtfuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignsAndQuadruplicitiesTest {

    /** Taps a row and opens the detail screen it starts. */
    private static Activity openDetail(Activity list, int listId, int position) {
        ListView listView = list.findViewById(listId);
        listView.performItemClick(null, position, position);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupsDetailActivity.class.getName(), started.getComponent().getClassName());
        // Both tests start their list with horoscopeNumber 3, so 3 is expected to be passed
        // through.
        assertEquals(3, started.getIntExtra("horoscopeNumber", -1));
        return Robolectric.buildActivity(GroupsDetailActivity.class, started).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signsListShowsEachSignWithItsSymbolAndOpensItsText() {
        Activity signs = Robolectric.buildActivity(SignsActivity.class, new Intent().putExtra("horoscopeNumber", 3)).setup().get();
        ListView listView = signs.findViewById(R.id.listview_signs);
        ListAdapter adapter = listView.getAdapter();
        String[] names = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio",
                "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
        assertEquals(names.length, adapter.getCount());
        for (int i = 0; i < names.length; i++) {
            // A null convertView makes the adapter inflate a new row.
            android.view.View row = adapter.getView(i, null, listView);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.zodiac_name)).getText().toString());
            // Each symbol is a drawable named after the lowercased sign, for example "leo", and is
            // matched by the resource id it was created from.
            int symbol = signs.getResources().getIdentifier(names[i].toLowerCase(), "drawable", signs.getPackageName());
            assertEquals(symbol, shadowOf(((ImageView) row.findViewById(R.id.list_item_zodiac_symbol)).getDrawable()).getCreatedFromResId());
        }

        // Moves the clock past the one-second guard so the first tap counts.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Row 4 is Leo.
        Activity detail = openDetail(signs, R.id.listview_signs, 4);
        assertEquals("Leo", text(detail, R.id.detailTitle));
        assertEquals(signs.getString(R.string.LeoDesc), text(detail, R.id.detailText));

        // The same row, tapped again without advancing the clock, is expected to start nothing.
        listView.performItemClick(null, 4, 4);
        assertNull("a second tap within a second opens nothing", shadowOf(signs).getNextStartedActivity());
    }

    @Test
    public void quadruplicitiesListOpensTheTextOfEachRow() {
        Activity quads = Robolectric.buildActivity(QuadruplicitiesActivity.class, new Intent().putExtra("horoscopeNumber", 3)).setup().get();
        ListAdapter adapter = ((ListView) quads.findViewById(R.id.listview_groups)).getAdapter();
        assertEquals(4, adapter.getCount());
        // The row label is "Fixed Signs", while the detail title is expected to be "Fixed".
        assertEquals("Fixed Signs", adapter.getItem(2));

        Activity detail = openDetail(quads, R.id.listview_groups, 2);
        assertEquals("Fixed", text(detail, R.id.detailTitle));
        assertEquals(quads.getString(R.string.Fixed), text(detail, R.id.detailText));
    }
}
