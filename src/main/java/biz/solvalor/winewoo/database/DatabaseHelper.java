/*
 * Opens the local SQLite database through OrmLite at schema version 3 and migrates older schemas
 * in place. onCreate only logs, so no tables are created by this class. onUpgrade runs the needed
 * steps inside one transaction, in version order. A database at version 1 first has vintages
 * rebuilt with only id and wine_id, and any database below 3 then gets the jsonData column.
 */
package biz.solvalor.winewoo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * ---------------------------------------------------------------------------------------------
     * Log
     * ---------------------------------------------------------------------------------------------
     */

    private static final String TAG = "DatabaseHelper";

    /**
     * ---------------------------------------------------------------------------------------------
     * Database
     * ---------------------------------------------------------------------------------------------
     */

    private static final String DATABASE_NAME = "winewoo.db";
    /**
     * Raising this number makes the framework call onUpgrade on the next open, with the stored
     * version as oldVersion. A matching step then has to be added there.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * ------------------------------------------------------------------------
     * Life cycle
     * ------------------------------------------------------------------------
     */

    public DatabaseHelper(Context context) {
        // The null argument is the cursor factory, so the default one is used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * OrmLiteSqliteOpenHelper
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        Log.i(TAG, "[Create] Database model");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.i(TAG, "[Upgrade] database model : " + oldVersion + " -> " + newVersion);
        Log.i(TAG, "Begin executing migration from version " + oldVersion);
        if (oldVersion < 1) {
            // Nothing is migrated below version 1
        }
        else {
            // One transaction covers every step, so a thrown execSQL undoes all earlier steps of
            // this upgrade as well.
            sqLiteDatabase.beginTransaction();

            try {
                if (oldVersion < 2) {
                    // The table is rebuilt by copying id and wine_id into a temporary table,
                    // dropping and recreating vintages with only those two untyped columns, and
                    // copying back. Every other column of the old table is discarded.
                    sqLiteDatabase.execSQL("CREATE TEMPORARY TABLE backup (id, wine_id);");
                    sqLiteDatabase.execSQL("INSERT INTO backup SELECT id, wine_id FROM vintages;");
                    sqLiteDatabase.execSQL("DROP TABLE vintages;");
                    sqLiteDatabase.execSQL("CREATE TABLE vintages (id, wine_id);");
                    sqLiteDatabase.execSQL("INSERT INTO vintages SELECT id, wine_id FROM backup;");
                    sqLiteDatabase.execSQL("DROP TABLE backup;");
                }

                if(oldVersion < 3){
                    sqLiteDatabase.execSQL("ALTER TABLE vintages ADD COLUMN jsonData TEXT");
                    // This is the only place the transaction is marked successful, so the commit
                    // depends on this block running. With version 3 it runs for every oldVersion
                    // of 1 or 2. endTransaction in the finally block rolls back when this call was
                    // not reached.
                    sqLiteDatabase.setTransactionSuccessful();
                }
            } finally {
                Log.i(TAG, "End executing migration to version " + newVersion);
                sqLiteDatabase.endTransaction();
            }
        }
    }
}
