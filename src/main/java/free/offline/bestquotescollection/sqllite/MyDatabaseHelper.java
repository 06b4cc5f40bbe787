/*
 * Creates and maintains one SQLite table that stores quote text, author and a related string, plus
 * one boolean column for each tag name given. The constructor keeps the tag list, and onCreate
 * reads it only when the database is first built, so the list must be filled by then. onUpgrade
 * rebuilds the table from that same list.
 */
package free.offline.bestquotescollection.sqllite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    // Database Info
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "dbQuoteTags";

    // Logcat tag
    private static final String TAG = "SQLite";
    private static final String tbl_quotetags = "tbl_quotetags";
    private List<String> listchecks;

    public MyDatabaseHelper(Context context, List<String> tags)    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        listchecks = tags;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.i(TAG, "MyDatabaseHelper.onCreate ... ");
        // One boolean column per tag name
        String createTagsTblSql="";
        // Each tag is used as a column name as is, so it must be a valid SQL identifier. For
        // example, [love, life] gives ",love BOOLEAN DEFAULT(FALSE),life BOOLEAN DEFAULT(FALSE)",
        // and an empty list adds no columns.
        for(final String s : listchecks ) createTagsTblSql+= ","+ s +" BOOLEAN DEFAULT(FALSE)";

        createTagsTblSql  =   "CREATE TABLE "+ tbl_quotetags
                + "(ID INTEGER PRIMARY KEY,col_Q TEXT,col_A TEXT,col_R TEXT" +
                createTagsTblSql +
                ")";


        db.execSQL(createTagsTblSql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "MyDatabaseHelper.onUpgrade ... ");

        // Drop old tables if exists
        db.execSQL("DROP TABLE IF EXISTS " + tbl_quotetags);

        // Create tables again
        onCreate(db);
    }
}
