/*
 * Robolectric test of Passwords: it checks that all 13 rows from assets/modems.csv are listed, how
 * a row is rendered, and that the search filters by brand or model ignoring case, before the back
 * button finishes the activity.
 */
package com.cymelix.wifiroutersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {
    private Passwords activity;

    /** Types into the search field and waits for the filter's worker thread to publish. */
    private ListAdapter search(String text, int expectedRows) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.searchField)).setText(text);
        ListAdapter rows = ((ListView) activity.findViewById(R.id.modemList)).getAdapter();
        for (int i = 0; i < 200 && rows.getCount() != expectedRows; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rows;
    }

    @Test
    public void listsEveryRowAndFiltersByBrandOrModel() throws Exception {
        activity = Robolectric.setupActivity(Passwords.class);
        ListAdapter rows = ((ListView) activity.findViewById(R.id.modemList)).getAdapter();
        // 13 is the number of four-field lines the asset yields, so editing modems.csv means
        // updating the counts here.
        assertEquals(13, rows.getCount());
        View row = rows.getView(10, null, (ListView) activity.findViewById(R.id.modemList));
        assertEquals("Huawei", ((TextView) row.findViewById(R.id.brandView)).getText().toString());
        assertEquals("HG8245H", ((TextView) row.findViewById(R.id.modelView)).getText().toString());
        assertEquals("telecomadmin", ((TextView) row.findViewById(R.id.userNameView)).getText().toString());
        assertEquals("admintelecom", ((TextView) row.findViewById(R.id.passwordView)).getText().toString());

        // Mixed case still matches both Netgear rows.
        rows = search("nEtGeAr", 2);
        assertEquals(2, rows.getCount());
        for (int i = 0; i < rows.getCount(); i++)
            assertEquals("Netgear", ((Modems) rows.getItem(i)).getBrand());

        // A partial model, "dir-6", matches DIR-615 alone.
        rows = search("dir-6", 1);
        assertEquals(1, rows.getCount());
        assertEquals("DIR-615", ((Modems) rows.getItem(0)).getModel());

        // Clearing the search restores the full list.
        assertEquals(13, search("", 13).getCount());

        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
