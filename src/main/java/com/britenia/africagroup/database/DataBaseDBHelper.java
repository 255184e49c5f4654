/*
 * Installs a ready-made SQLite file from the app's assets into the app's databases directory, and
 * replaces it when the installed file's stored version is below DATABASE_VERSION. The constructor
 * works out the static target paths and then calls createDataBase. createDataBase uses
 * checkDataBase to test whether the file exists, reads the file's user_version, and calls
 * copyDataBasezip to stream the asset over it. copyDataBase2 works in the other direction and
 * copies the installed file out to external storage. The paths are static fields, so each new
 * instance overwrites them for every other instance.
 */
package com.britenia.africagroup.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import com.britenia.africagroup.Custom_Alert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseDBHelper extends SQLiteOpenHelper {
    /**
     * Compared with the user_version stored inside the installed file. For example, a file stamped
     * 1 is replaced, while a file stamped 2 is left as it is.
     */
    private static final int DATABASE_VERSION = 2;
    private static String DB_NAME = "africagroup.sqlite";
    private static String My_Path = "";
    private static String My_Path_only = "";
    Context context;

    public DataBaseDBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
        // On API 28 and above, the path comes from the application's dataDir. Below that, it is
        // built from the fixed /data/data/<package> prefix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                My_Path = context.getApplicationInfo().dataDir + "/databases/" + DB_NAME;
                My_Path_only = context.getApplicationInfo().dataDir + "/databases/";
            }
        } else {
            My_Path = "/data/data/" + context.getPackageName() + "/databases/" + DB_NAME;
            My_Path_only = "/data/data/" + context.getPackageName() + "/databases/";
        }


        // Runs the install or upgrade while the helper is being constructed, so the file is in
        // place before any caller opens it. createDataBase reports copy failures by throwing
        // Error, and Error is not an Exception, so this catch does not stop it.
        try {
            createDataBase();
        } catch (Exception ee) {
            new Custom_Alert(context, "public DataBase(Context contexT) " + ee.getMessage(), "نعم", "");
        }
    }

    public void copyDataBasezip() {
        try {

            // The directory and an empty target file are created only when the directory itself is
            // missing.
            File path = new File(My_Path_only);
            if (!path.exists()) {
                path.mkdirs();
                File destFile = new File(My_Path);
                destFile.createNewFile();
            }

            // The asset has the same name as the database file.
            InputStream myInput = context.getApplicationContext().getAssets().open(DB_NAME);
            OutputStream myOutput = new FileOutputStream(My_Path);

            byte[] buffer = new byte[1024];
            int count = -1;
            // Copies in 1024-byte chunks. The loop stops as soon as read returns 0 or less, which
            // includes -1 at the end of the stream.
            while (true) {
                count = myInput.read(buffer);
                if (count <= 0) {
                    break;
                }
                myOutput.write(buffer, 0, count);
            }

            // Output is flushed before it is closed, so the last chunk reaches the file.
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
        }
    }

    public void    createDataBase() throws IOException {
        // Only the file's existence is checked here; whether it is a valid database is not tested.
        if (checkDataBase()) {// may check is db found or not
            // Opens the file just long enough to read its user_version, then closes it.
            SQLiteDatabase versionDb = SQLiteDatabase.openDatabase(My_Path, null, SQLiteDatabase.OPEN_READWRITE);
            int curVersion = versionDb.getVersion();
            versionDb.close();


            if (curVersion < DATABASE_VERSION) {
                // Deletes the old file. getReadableDatabase then lets SQLiteOpenHelper create an
                // empty database at the same path before the asset bytes are written over it.
                context.deleteDatabase(DB_NAME);
                this.getReadableDatabase();
                try {
                    copyDataBasezip();
                } catch (Exception e) {
                    throw new Error("Error copying database public void createDataBase() throws IOException "
                            + e.getMessage());
                }
                // Writes DATABASE_VERSION into the freshly copied file, so the next construction
                // sees it as current and skips the copy.
                SQLiteDatabase db = SQLiteDatabase.openDatabase(My_Path, null, SQLiteDatabase.OPEN_READWRITE);
                db.setVersion(DATABASE_VERSION);
                db.close();
            }
        } else {
            // this is first time were you create ur database

            try {
                copyDataBasezip();
            } catch (Exception e) {
                throw new Error("Error copying database public void createDataBase() throws IOException "
                        + e.getMessage());
            }
        }

    }

    /**
     * The SQLiteException catch can only matter if File calls throw it; File.exists itself just
     * returns false for a missing path.
     */
    private boolean checkDataBase() {
        boolean checkDb = false;
        try {
            File dbfile = new File(My_Path);
            checkDb = dbfile.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkDb;
    }

    /**
     * Left empty because the tables come from the copied asset and are not built here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Left empty because version changes are handled in createDataBase, by recopying the whole
     * asset.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Copies the installed database file to the root of external storage under the same file name.
     * An IOException is passed to Custom_Alert together with the method name.
     */
    public void copyDataBase2() {
        try {

            InputStream myInput = new FileInputStream(My_Path);

            // Copy of the database in external storage
            String outFileName = Environment.getExternalStorageDirectory() + "/" + DB_NAME;

            OutputStream myOutput = new FileOutputStream(outFileName);

            // transfer bytes from the inputfile to the
            // outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            new Custom_Alert(context, "copyDataBase2() " + e.getMessage(), "نعم", "");
        }
    }


    /**
     * A nested helper with no-op create and upgrade hooks that switches off write-ahead logging
     * every time a database is opened through it.
     */
    class MySQLiteOpenHelper extends SQLiteOpenHelper {
        MySQLiteOpenHelper(Context context, String databaseName,
                           int databaseVersion) {
            super(context, databaseName, null, databaseVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // The base onOpen runs first. Then, on API 16 and above, the connection is moved back
            // from WAL to the rollback journal.
            super.onOpen(db);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                db.disableWriteAheadLogging();
        }
    }
}
