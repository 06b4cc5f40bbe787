/*
 * Launches MainActivity the way the launcher does, then checks the tag grid and the background
 * load of every record. It first confirms that the package's launch intent targets MainActivity,
 * then builds the activity from that intent. The grid must hold 94 items in strictly ascending
 * order. Once loading ends, the record count must equal a third of the raw data resource's line
 * count.
 */
package free.offline.bestquotescollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsSortedTagsAndLoadsEveryRecord() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(94, grid.getCount());
        for (int i = 1; i < grid.getCount(); i++) {
            String before = (String) grid.getItemAtPosition(i - 1), tag = (String) grid.getItemAtPosition(i);
            // A result below zero for every neighbouring pair means the items are sorted with no
            // duplicates. The compare is on the raw strings, so letter case counts.
            assertTrue(before.compareTo(tag) < 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View first = grid.getChildAt(0);
        assertEquals("Advice", ((TextView) first.findViewById(R.id.textView1)).getText().toString());
        // The grid shows the count in parentheses, unlike the plain number in adapter_tags rows.
        assertEquals("(1247)", ((TextView) first.findViewById(R.id.textView11)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.imageViewIcon)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingPanel).getVisibility());

        View bar = activity.findViewById(R.id.progressbarloading);
        // Polls up to 500 times at 10 ms each, about five seconds, idling the main looper every
        // round so posted work can run and hide the bar.
        for (int i = 0; i < 500 && bar.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, bar.getVisibility());
        int lines = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                app.getResources().openRawResource(R.raw.data)))) {
            while (reader.readLine() != null) lines++;
        }
        // Each record takes three lines, so integer division gives the count: a file of 12 lines
        // makes 4 records.
        assertEquals(lines / 3, LoadData.LoadAllData().size());
    }
}
