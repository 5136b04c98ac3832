/*
 * Supplies the package-name list from a prebuilt SQLite file rather than from a schema it creates:
 * on construction it copies the rca.db asset into the app's data directory if no file is there,
 * and every read goes through the static checkDB handle that openDataBase opens. DATABASE_PATH is
 * static and reset by the constructor, so a MyDatabase must be built before openDataBase is
 * called. The helper's onCreate and onUpgrade do nothing; tables come only from the copied file.
 */
package com.pellania.removechinaapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MyDatabase extends SQLiteOpenHelper {
    private final Context mContext;
    public boolean dbExist;
    /**
     * Static handle shared by every instance; close() and CloseDataBase both close it.
     */
    public static SQLiteDatabase checkDB = null;
    private static String DATABASE_PATH = "/data/data/com.pellania.removechinaapps";
    private static String DATABASE_NAME = "rca.db";
    private static final int DATABASE_VERSION = 1;
    private static final String KEY_DB_VER = "database_version";


    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
        // Replaces the hardcoded default with the real data directory, which openDataBase and
        // copyDataBase then use.
        DATABASE_PATH = context.getApplicationInfo().dataDir;
        initialize();
    }

    private void initialize() {
        // On first launch the file is missing and the asset is copied; on later launches the copy
        // is skipped.
        if (!checkDataBase()) {
            try {
                createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);
            prefs.getInt(KEY_DB_VER, 1);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized void close() {
        if (checkDB != null)
            checkDB.close();
        super.close();
    }

    public void createDataBase() throws IOException {
        dbExist = checkDataBase();
        if (!dbExist) {
            // Opens and closes the helper's own database before copying; this close() also closes
            // checkDB if it is set.
            this.getReadableDatabase();
            this.close();
            try {
                copyDataBase();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(KEY_DB_VER, DATABASE_VERSION);
                editor.commit();
            } catch (IOException e) {
                // An IOException from the copy becomes an Error, which the IOException catch in
                // initialize does not catch; the version preference is then not written.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    public Boolean checkDataBase() {

        // Checks the same DATABASE_PATH/rca.db path that copyDataBase writes to.
        return this.mContext.getDatabasePath(DATABASE_PATH + "/" + DATABASE_NAME).exists();

    }

    // Copies the bundled database from the assets to the app's data directory
    private void copyDataBase() throws IOException {
        OutputStream myOutput = new FileOutputStream(DATABASE_PATH + "/" + DATABASE_NAME);
        byte[] buffer = new byte[1024];
        int length;
        InputStream myInput = null;
        try {
            myInput = mContext.getAssets().open(DATABASE_NAME);
            // Copies the asset in chunks of up to 1024 bytes until read returns -1 at end of
            // stream.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            if (myInput != null) {
                myInput.close();
            }
            myOutput.close();
        }

        // After the copy, checkDB is left open read-write on the new file.
        openDataBase();
    }

    public static void openDataBase() throws SQLException {
        checkDB = SQLiteDatabase.openDatabase(DATABASE_PATH + "/" + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void CloseDataBase() {
        checkDB.close();
    }

    public ArrayList<String> getAllChinaAppsList() {
        Cursor cursor;

        // Requires checkDB to be open; each row's packageName column becomes one entry, and an
        // empty table gives an empty list.
        cursor = checkDB.rawQuery("select * from chinaApps", null);

        String package_name;
        ArrayList<String> appReturnArray = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                package_name = cursor.getString(cursor.getColumnIndexOrThrow("packageName"));

                appReturnArray.add(package_name);

            } while (cursor.moveToNext());

        }

        cursor.close();
        Log.d("Kelo", appReturnArray.size()+"");
        return appReturnArray;
    }

}
