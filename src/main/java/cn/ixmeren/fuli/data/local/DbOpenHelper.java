/*
 * Opens and migrates the SQLite file behind DatabaseHelper. A new install runs the full CREATE
 * from Db at the current version, while older files are brought forward by cumulative upgrade
 * steps.
 */
package cn.ixmeren.fuli.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "fuli.db";
    private static final int DATABASE_VERSION = 5;

    public DbOpenHelper(Context context) {
        // Keeping the application context means the helper does not hold on to the caller's own
        // context.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The transaction makes table creation all-or-nothing.
        db.beginTransaction();
        try {
            db.execSQL(Db.PostTable.CREATE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step is guarded by its own version range, so one upgrade from 1 to 5 runs all four
        // steps in order.
        if (oldVersion < 2 && newVersion >= 2){
            db.execSQL("ALTER TABLE post ADD COLUMN objId TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE post ADD COLUMN created INTEGER DEFAULT 0");
        }
        if (oldVersion < 3 && newVersion >=3){
            db.execSQL("ALTER TABLE post ADD COLUMN imageHeight INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE post ADD COLUMN imageWidth INTEGER DEFAULT 0");
        }
        if (oldVersion < 4 && newVersion >= 4){
            // Keeps only the highest rowid for each image URL; rows 3 and 7 sharing a URL leave
            // just row 7.
            db.execSQL("DELETE FROM post WHERE rowid NOT IN(SELECT MAX(rowid) from post group by imageUrl)");
        }
        if (oldVersion < 5 && newVersion >= 5){
            db.execSQL("ALTER TABLE post ADD COLUMN action INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE post ADD COLUMN actionTime INTEGER DEFAULT 0");
        }
    }
}
