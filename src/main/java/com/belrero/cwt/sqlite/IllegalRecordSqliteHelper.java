/*
 * Persists violation records in one SQLite table: one TEXT column per COLUMNS entry plus an
 * autoincrement _id that fixes read order. Every public method opens the database, runs one
 * statement and closes it again. insertItem, updateItemClbj and deleteItem all locate rows through
 * the same whereClause and whereArgs pair, so the identity rule lives in one place. toValues and
 * fromCursor convert between IllegalMDL and rows, the latter by position in COLUMNS.
 */
package com.belrero.cwt.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrero.cwt.model.IllegalMDL;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of queried violation records, per login phone. A record is identified by phone,
 * carno and wsbh, or by phone, carno, wfsj and wfdm when it has no wsbh; storing it again
 * replaces the stored row.
 */
public class IllegalRecordSqliteHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "illegalrecord.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "illegal_record";
	/**
	 * Order matters: getAllItems queries exactly these columns and fromCursor reads them by index,
	 * so a new column must be appended and read at the matching index. onCreate runs only when the
	 * database file is first created, so a column added here never reaches an existing file.
	 */
	private static final String[] COLUMNS = { "phone", "carno", "wfdm", "cfyj", "fltw", "wfdd", "wfsj", "wfxw", "wfjf",
			"def_fkje", "fxjg", "cjjg", "znj", "clbj", "wflb", "wsbh" };

	public IllegalRecordSqliteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Produces, e.g., CREATE TABLE illegal_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,
		// phone TEXT, carno TEXT, …, wsbh TEXT).
		StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : COLUMNS) {
			sql.append(", ").append(column).append(" TEXT");
		}
		sql.append(")");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores the record, replacing a stored one with the same identity.
	 */
	public void insertItem(IllegalMDL item) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = toValues(item);
			// Update first and insert only when no row matched, so storing the same record twice
			// replaces its values instead of adding a duplicate; if several stored rows share the
			// identity, all of them are updated.
			if (db.update(TABLE, values, whereClause(item), whereArgs(item)) == 0) {
				db.insert(TABLE, null, values);
			}
		} finally {
			// The handle is closed after each call, so the helper holds no open database between
			// calls and the next method reopens it.
			db.close();
		}
	}

	/**
	 * The records stored for phone, as a new mutable list (empty when there are none).
	 */
	public List<IllegalMDL> getAllItems(String phone) {
		List<IllegalMDL> items = new ArrayList<IllegalMDL>();
		SQLiteDatabase db = getReadableDatabase();
		try {
			// IFNULL maps a stored null phone to '' and nz maps a null argument to '', so
			// getAllItems(null) returns rows saved with no phone or an empty one. Ordering by _id
			// gives insertion order, and a replaced record keeps its place because update leaves
			// _id alone.
			Cursor cursor = db.query(TABLE, COLUMNS, "IFNULL(phone,'')=?", new String[] { nz(phone) }, null, null, "_id");
			try {
				while (cursor.moveToNext()) {
					items.add(fromCursor(cursor));
				}
			} finally {
				cursor.close();
			}
		} finally {
			db.close();
		}
		return items;
	}

	/**
	 * Saves only the processed flag clbj of the stored record.
	 */
	public void updateItemClbj(IllegalMDL item) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// Only clbj is written, so other fields changed on item since it was stored are not
			// saved; when no stored row matches, nothing changes and no row is added.
			values.put("clbj", item.getClbj());
			db.update(TABLE, values, whereClause(item), whereArgs(item));
		} finally {
			db.close();
		}
	}

	/**
	 * Deletes every stored row sharing the item's identity; the other fields of item are not
	 * compared, and a missing row is not an error.
	 */
	public void deleteItem(IllegalMDL item) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.delete(TABLE, whereClause(item), whereArgs(item));
		} finally {
			db.close();
		}
	}

	/**
	 * The record's identity; a null value matches a stored null or "".
	 */
	private static String whereClause(IllegalMDL item) {
		// Two identity rules. With a non-empty wsbh, a row matches on phone, carno and wsbh.
		// Without one, it must match a row that also lacks wsbh, on wfsj and wfdm. Example: wsbh
		// "" and wfsj null match a stored row whose wsbh is null and whose wfsj is ''.
		if (nz(item.getWsbh()).length() > 0) {
			// wsbh is compared without IFNULL because the argument is known to be non-empty, so a
			// stored null can never match it.
			return "IFNULL(phone,'')=? AND IFNULL(carno,'')=? AND wsbh=?";
		}
		// IFNULL(wsbh,'')='' keeps rows that do have a wsbh out of the match, so a record without
		// wsbh never overwrites one with a wsbh, even when time and code agree.
		return "IFNULL(phone,'')=? AND IFNULL(carno,'')=? AND IFNULL(wsbh,'')='' AND IFNULL(wfsj,'')=? AND IFNULL(wfdm,'')=?";
	}

	/**
	 * Must yield one argument per "?" of whereClause, in the same order; both methods apply the
	 * same wsbh test, so they always agree.
	 */
	private static String[] whereArgs(IllegalMDL item) {
		if (nz(item.getWsbh()).length() > 0) {
			return new String[] { nz(item.getPhone()), nz(item.getCarno()), item.getWsbh() };
		}
		return new String[] { nz(item.getPhone()), nz(item.getCarno()), nz(item.getWfsj()), nz(item.getWfdm()) };
	}

	/**
	 * Turns null into '', so no bind argument and no match value is ever null.
	 */
	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static ContentValues toValues(IllegalMDL item) {
		ContentValues values = new ContentValues();
		values.put("phone", item.getPhone());
		values.put("carno", item.getCarno());
		values.put("wfdm", item.getWfdm());
		values.put("cfyj", item.getCfyj());
		values.put("fltw", item.getFltw());
		values.put("wfdd", item.getWfdd());
		// wfsj alone is stored as '' instead of null, matching IllegalHandle, which starts every
		// parsed record with wfsj ''.
		values.put("wfsj", nz(item.getWfsj()));
		values.put("wfxw", item.getWfxw());
		values.put("wfjf", item.getWfjf());
		values.put("def_fkje", item.getDef_fkje());
		values.put("fxjg", item.getFxjg());
		values.put("cjjg", item.getCjjg());
		values.put("znj", item.getZnj());
		values.put("clbj", item.getClbj());
		values.put("wflb", item.getWflb());
		values.put("wsbh", item.getWsbh());
		return values;
	}

	private static IllegalMDL fromCursor(Cursor c) {
		IllegalMDL item = new IllegalMDL();
		// Indexes follow COLUMNS: 0 is phone, 1 carno, and so on up to 15, wsbh.
		item.setPhone(c.getString(0));
		item.setCarno(c.getString(1));
		item.setWfdm(c.getString(2));
		item.setCfyj(c.getString(3));
		item.setFltw(c.getString(4));
		item.setWfdd(c.getString(5));
		// Read back through nz as well, so a loaded record never has a null wfsj, just like a
		// parsed one.
		item.setWfsj(nz(c.getString(6)));
		item.setWfxw(c.getString(7));
		item.setWfjf(c.getString(8));
		item.setDef_fkje(c.getString(9));
		item.setFxjg(c.getString(10));
		item.setCjjg(c.getString(11));
		item.setZnj(c.getString(12));
		item.setClbj(c.getString(13));
		item.setWflb(c.getString(14));
		item.setWsbh(c.getString(15));
		return item;
	}
}
