/*
 * Copies a bundled SQLite file from the raw resource car into the app's data folder on first use,
 * opens it, and reads rows of its CAR_BEAUTY table into CarBeautyMDL2 lists. A caller constructs
 * it with a Context, calls openDatabase, then either query method, then closeDatabase. The queries
 * use the database field that openDatabase sets, so openDatabase must be called first and must
 * succeed. The two queries differ only in the CLASSTYPE value they filter on, and both map the
 * same thirteen columns into each model.
 */
package com.belrero.cwt.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.belrero.cwt.R;
import com.belrero.cwt.model.CarBeautyMDL2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseManager {

  /**
   * Chunk size in bytes used when copying the raw resource into the database file.
   */
  private final int BUFFER_SIZE = 1024;

  public static final String PACKAGE_NAME = "com.belrero.cwt";

  /**
   * On a device whose data directory is "/data", this gives "/data" + "/data" + "/" +
   * "com.belrero.cwt", which is "/data/data/com.belrero.cwt".
   */
  public static final String DB_PATH = "/data"

  + Environment.getDataDirectory().getAbsolutePath() + "/"

  + PACKAGE_NAME;// 在手机里存放数据库的位置

  /**
   * Joined to DB_PATH, this gives "/data/data/com.belrero.cwt/car.db" on such a device.
   */
  private static String DB_NAME = "car.db";

  private SQLiteDatabase database;

  private Context context;

  private File file = null;

  /**
   * Keeps the Context only; nothing is opened or copied until openDatabase is called.
   */
  public DataBaseManager(Context c) {

	this.context = c;
 	  
  }

  public void openDatabase() {
	  Log.e("cc", "openDatabase()");
    // Stores the private overload's result, which is null when opening failed, so later queries
    // then have no database to use.
    this.database = this.openDatabase(DB_PATH+ "/"+ DB_NAME);

  }

  public SQLiteDatabase getDatabase() {
	  
	  Log.e("cc", "getDatabase()");
    return this.database;

  }

  /**
   * Copies the resource only when dbfile is absent, so an existing file, even an old one, is
   * opened as it is. It then opens the file with openOrCreateDatabase and returns it; any
   * exception is logged and null is returned instead.
   */
  private SQLiteDatabase openDatabase(String dbfile) {

    try { 
    	
    	Log.e("cc", "open and return");
    	
      file = new File(dbfile);
      if (!file.exists()) {
    	  
    	  Log.e("cc", "file");
    	  // The package folder may not exist yet, and without creating it the FileOutputStream
    	  // below cannot open the file.
    	  file.getParentFile().mkdirs();
        InputStream is = this.context.getResources().openRawResource(R.raw.car);
        
        if(is!=null){
      	  Log.e("cc", "is null");
        }

        FileOutputStream fos = new FileOutputStream(dbfile);
        
        if(is!=null){
      	  Log.e("cc", "fosnull");
        }

        byte[] buffer = new byte[BUFFER_SIZE];

        int count = 0;

        // read returns -1 at end of stream, which ends the loop. Writing only count bytes keeps
        // the final partial chunk from being padded: a 2348-byte file is written as two 1024-byte
        // chunks plus one 300-byte chunk.
        while ((count = is.read(buffer)) > 0) {
          fos.write(buffer, 0, count);
        	Log.e("cc", "while");
          fos.flush();

        }

        fos.close();

        is.close();

      }
        database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        return database;

    } catch (FileNotFoundException e) {
    	Log.e("cc", "File not found");

      e.printStackTrace();
      
    } catch (IOException e) {
    	Log.e("cc", "IO exception");

      e.printStackTrace();

    }
	catch (Exception e) {
		Log.e("cc", "exception " + e.toString());
	}

    return null;

  }

  /**
   * The null check covers an openDatabase call that failed or never happened.
   */
  public void closeDatabase(){
	  Log.e("cc", "closeDatabase()");
	  if(database!=null){
		  database.close();
	  }
  }
  
  public List<CarBeautyMDL2> getAllCarBeauty(){
		// Selects rows whose CLASSTYPE text is '2'. An empty result skips the loop, so the method
		// returns an empty list.
		Cursor cursor = database.rawQuery("select * from CAR_BEAUTY WHERE CLASSTYPE='2'", null);  
        List<CarBeautyMDL2> DataSource = new ArrayList<CarBeautyMDL2>();
        if(cursor.moveToFirst()) {
            do {
            	CarBeautyMDL2 MDL = new CarBeautyMDL2();
            	MDL.setName(cursor.getString(cursor.getColumnIndex("NAME")));
            	MDL.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
            	MDL.setRegion(cursor.getString(cursor.getColumnIndex("REGION")));
            	MDL.setClasstype(cursor.getString(cursor.getColumnIndex("CLASSTYPE")));
            	MDL.setMerchant(cursor.getString(cursor.getColumnIndex("MERCHANT")));
            	MDL.setMerchantdetail(cursor.getString(cursor.getColumnIndex("MERCHANTDETAIL")));
            	MDL.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
            	MDL.setTime(cursor.getString(cursor.getColumnIndex("TIME")));
            	MDL.setLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
            	MDL.setLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
            	MDL.setIcon(cursor.getString(cursor.getColumnIndex("ICON")));
            	MDL.setDiscount(cursor.getString(cursor.getColumnIndex("DISCOUNT")));
            	MDL.setDiscountDetail(cursor.getString(cursor.getColumnIndex("DISCOUNTDETAIL")));
            	DataSource.add(MDL);
            }while(cursor.moveToNext());
        }
		
		// The cursor is closed after reading so its resources are freed; the returned list holds
		// only the extracted strings.
		cursor.close();
		return DataSource;
    	
    }
	
	public List<CarBeautyMDL2> getAllCarRepair(){
		// Same column mapping as getAllCarBeauty, but for rows with CLASSTYPE '7'.
		Cursor cursor = database.rawQuery("select * from CAR_BEAUTY WHERE CLASSTYPE='7'", null);  
		List<CarBeautyMDL2> DataSource = new ArrayList<CarBeautyMDL2>();
        if(cursor.moveToFirst()) {
            do {
            	CarBeautyMDL2 MDL = new CarBeautyMDL2();
            	MDL.setName(cursor.getString(cursor.getColumnIndex("NAME")));
            	MDL.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
            	MDL.setRegion(cursor.getString(cursor.getColumnIndex("REGION")));
            	MDL.setClasstype(cursor.getString(cursor.getColumnIndex("CLASSTYPE")));
            	MDL.setMerchant(cursor.getString(cursor.getColumnIndex("MERCHANT")));
            	MDL.setMerchantdetail(cursor.getString(cursor.getColumnIndex("MERCHANTDETAIL")));
            	MDL.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
            	MDL.setTime(cursor.getString(cursor.getColumnIndex("TIME")));
            	MDL.setLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
            	MDL.setLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
            	MDL.setIcon(cursor.getString(cursor.getColumnIndex("ICON")));
            	MDL.setDiscount(cursor.getString(cursor.getColumnIndex("DISCOUNT")));
            	MDL.setDiscountDetail(cursor.getString(cursor.getColumnIndex("DISCOUNTDETAIL")));
            	DataSource.add(MDL);
            }while(cursor.moveToNext());
        }
		
		cursor.close();
		return DataSource;
    	
    }
	
}
