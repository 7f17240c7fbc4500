package com.belrero.cwt.common;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrero.cwt.model.CarBeautyMDL2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取car.db数据库
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    // The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/com.belrero.cwt/databases/";

    /**
     * Used both as the asset name and as the file name on the device, so the asset must be named
     * car.db.
     */
    private static String DB_NAME = "car.db";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    public DataBaseHelper(Context context) {

        // Version 1 with empty onCreate and onUpgrade: the schema and rows come only from the
        // copied asset. Raising the version does not copy it again.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDataBase() throws IOException {

        // The asset is copied only when no readable database exists at the path. A newer asset
        // therefore never replaces a copy that is already installed.
        boolean dbExist = checkDataBase();

        if (dbExist) {
            // do nothing - database already exist
        } else {

            // By calling this method and empty database will be created into
            // the default system path
            // of your application so we are gonna be able to overwrite that
            // database with our database.
            this.getReadableDatabase();

            // getReadableDatabase runs first so that the databases folder and an empty file exist;
            // the copy then overwrites that file.
            try {

                copyDataBase();

            } catch (IOException e) {

                // The IOException is rethrown as an Error, so a caller that only catches
                // IOException will not see it.
                throw new Error("Error copying database");

            }
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            // Opened read-only just to test for the file. Any SQLiteException, from a missing or
            // unreadable file, counts as absent.
            checkDB = SQLiteDatabase
                    .openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {

            // database does't exist yet.

        }

        if (checkDB != null) {

            checkDB.close();

        }

        return checkDB != null ? true : false;
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transfering bytestream.
     */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, which ends the loop; each pass writes only the
        // bytes it read.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Must be called before the query methods, which read myDataBase.
     */
    public void openDataBase() throws SQLException {

        // Open the database
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READONLY);

    }

    @Override
    public synchronized void close() {

        // Closes the handle from openDataBase as well as the one SQLiteOpenHelper holds.
        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * CLASSTYPE为2的商户
     * CarBeautyMDL2
     *
     * @return
     */
    public List<CarBeautyMDL2> getAllCarBeauty() {
        // CLASSTYPE is matched as the text '2'. With no matching rows, moveToFirst is false and an
        // empty list is returned.
        Cursor cursor = myDataBase.rawQuery(
                "select * from CAR_BEAUTY WHERE CLASSTYPE='2'", null);// 查询特定数据
        List<CarBeautyMDL2> dataSource = new ArrayList<CarBeautyMDL2>();
        if (cursor.moveToFirst())
            do {

                // Every listed column must exist in CAR_BEAUTY; getColumnIndex returns -1 for a
                // missing name.
                CarBeautyMDL2 item = new CarBeautyMDL2();
                item.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                item.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
                item.setRegion(cursor.getString(cursor.getColumnIndex("REGION")));
                item.setClasstype(cursor.getString(cursor
                        .getColumnIndex("CLASSTYPE")));
                item.setMerchant(cursor.getString(cursor
                        .getColumnIndex("MERCHANT")));
                item.setMerchantdetail(cursor.getString(cursor
                        .getColumnIndex("MERCHANTDETAIL")));
                item.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                item.setTime(cursor.getString(cursor.getColumnIndex("TIME")));
                item.setLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
                item.setLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
                item.setIcon(cursor.getString(cursor.getColumnIndex("ICON")));
                item.setDiscount(cursor.getString(cursor.getColumnIndex("DISCOUNT")));
                item.setDiscountDetail(cursor.getString(cursor
                        .getColumnIndex("DISCOUNTDETAIL")));
                dataSource.add(item);

            } while (cursor.moveToNext());

        cursor.close();
        return dataSource;
    }

    /**
     * 汽车维修
     * CarBeautyMDL2
     *
     * @return
     */
    public List<CarBeautyMDL2> getAllCarRepair() {
        // Same row mapping as getAllCarBeauty, but for CLASSTYPE '7'.
        Cursor cursor = myDataBase.rawQuery(
                "select * from CAR_BEAUTY WHERE CLASSTYPE='7'", null);// 查询特定数据
        List<CarBeautyMDL2> dataSource = new ArrayList<CarBeautyMDL2>();
        if (cursor.moveToFirst())
            do {

                CarBeautyMDL2 item = new CarBeautyMDL2();
                item.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                item.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
                item.setRegion(cursor.getString(cursor.getColumnIndex("REGION")));
                item.setClasstype(cursor.getString(cursor
                        .getColumnIndex("CLASSTYPE")));
                item.setMerchant(cursor.getString(cursor
                        .getColumnIndex("MERCHANT")));
                item.setMerchantdetail(cursor.getString(cursor
                        .getColumnIndex("MERCHANTDETAIL")));
                item.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                item.setTime(cursor.getString(cursor.getColumnIndex("TIME")));
                item.setLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
                item.setLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
                item.setIcon(cursor.getString(cursor.getColumnIndex("ICON")));
                item.setDiscount(cursor.getString(cursor.getColumnIndex("DISCOUNT")));
                item.setDiscountDetail(cursor.getString(cursor
                        .getColumnIndex("DISCOUNTDETAIL")));
                dataSource.add(item);

            } while (cursor.moveToNext());

        cursor.close();
        return dataSource;
    }
}
