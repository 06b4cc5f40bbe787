/*
 * Checks that MyDatabaseHelper creates the dbQuoteTags database with a tbl_quotetags table. Its
 * columns are ID, col_Q, col_A and col_R, followed by one column per tag passed in, in the given
 * order. The test inserts a row that sets only col_Q to show that the tag columns default to 0. It
 * then calls onUpgrade directly and expects the table to be made anew, with the same six columns
 * and no rows.
 */
package free.offline.bestquotescollection.sqllite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseHelperTest {
    @Test
    public void makesOneFalseByDefaultColumnPerTagAndUpgradeMakesTheTableAgain() {
        MyDatabaseHelper helper = new MyDatabaseHelper(RuntimeEnvironment.getApplication(), Arrays.asList("love", "life"));
        // On first use, getWritableDatabase creates the database file and runs the helper's
        // onCreate.
        SQLiteDatabase db = helper.getWritableDatabase();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("dbQuoteTags").exists());
        assertEquals(Arrays.asList("ID", "col_Q", "col_A", "col_R", "love", "life"), columns(db));

        ContentValues quote = new ContentValues();
        quote.put("col_Q", "Love grows wherever attention is paid.");
        // Only col_Q is given, so the tag columns take their default values.
        db.insert("tbl_quotetags", null, quote);
        try (Cursor row = db.rawQuery("SELECT love, life FROM tbl_quotetags", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(0, row.getInt(0));
            assertEquals(0, row.getInt(1));
        }

        // The version numbers are passed straight in; the helper is not reopened at a new version.
        helper.onUpgrade(db, 1, 2);
        assertEquals(6, columns(db).size());
        try (Cursor rows = db.rawQuery("SELECT ID FROM tbl_quotetags", null)) {
            // Zero rows after the upgrade means the earlier row went with the old table.
            assertEquals(0, rows.getCount());
        }
    }

    private static List<String> columns(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor info = db.rawQuery("PRAGMA table_info(tbl_quotetags)", null)) {
            while (info.moveToNext()) {
                names.add(info.getString(info.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }
}
