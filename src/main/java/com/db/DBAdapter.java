/*
 * Singleton access to the SQLite database from DBHelper, for the t_thermostat table. openWriteable
 * or openReadable must run before any query, because db stays null until then. getThermostat turns
 * rows into HashMaps keyed by JasonCode names, and insertThermostat reads the same keys back, so
 * both sides must agree on the map shape. endTransaction always marks the transaction successful
 * before ending it.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.common.JasonCode;

import java.util.ArrayList;
import java.util.HashMap;

public class DBAdapter {
	private static DBAdapter adapterInstance;

	private SQLiteDatabase db;
	private final Context context;
	private DBHelper dbAdapter;

	private DBAdapter(Context ctx) {
		this.context = ctx;
		dbAdapter = new DBHelper(context);
	}

	/**
	 * synchronized so that concurrent first calls build only one instance; only the first ctx is
	 * kept, and later ctx arguments are ignored.
	 */
	public static synchronized DBAdapter getInstance(Context ctx) {
		if (adapterInstance == null) {
			adapterInstance = new DBAdapter(ctx);
		}
		return adapterInstance;
	}

	/**
	 * Both open methods assign the same db field, so whichever runs last decides the handle that
	 * later queries use.
	 */
	public void openWriteable() throws SQLException {
		this.db = dbAdapter.getWritableDatabase();
	}

	public void openReadable() throws SQLException {
		this.db = dbAdapter.getReadableDatabase();
	}

	public void beginTransaction() {
		this.db.beginTransaction();
	}

	/**
	 * Success is set unconditionally, so everything done since beginTransaction is committed; this
	 * class has no rollback call.
	 */
	public void endTransaction() {
		this.db.setTransactionSuccessful();
		this.db.endTransaction();
	}

	/**
	 * The null and isOpen checks make a call before any open, or a second call, do nothing.
	 */
	public void close() {
		if (this.db != null && this.db.isOpen()) {
			this.db.close();
		}
	}

	// select
	public ArrayList<HashMap<String, Object>> getThermostat(String gateway) {
		// Rows come newest first by id; a gateway with no rows yields an empty list.
		String sql = " select * from t_thermostat where gateway_id=?"
				+ " order by id desc";
		ArrayList<HashMap<String, Object>> thermostatList = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(gateway) });

		// moveToFirst on an empty cursor leaves isAfterLast true, so the loop body never runs.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
			String gateway_id = cursor.getString(cursor
					.getColumnIndexOrThrow("gateway_id"));
			String thermostat_id = cursor.getString(cursor
					.getColumnIndexOrThrow("thermostat_id"));
			String thermostat_name = cursor.getString(cursor
					.getColumnIndexOrThrow("thermostat_name"));
			String thermostat_location = cursor.getString(cursor
					.getColumnIndexOrThrow("thermostat_location"));
			int thermostat_main = cursor.getInt(cursor
					.getColumnIndexOrThrow("thermostat_main"));
			HashMap<String, Object> thermostatItem = new HashMap<String, Object>();
			thermostatItem.put(JasonCode.DbId, id);
			thermostatItem.put(JasonCode.Name, thermostat_name);
			thermostatItem.put(JasonCode.ID, thermostat_id);
			thermostatItem.put(JasonCode.Location, thermostat_location);
			thermostatItem.put(JasonCode.Main, thermostat_main);
			thermostatList.add(thermostatItem);
		}
		cursor.close();
		return thermostatList;
	}

	// insert Or relpace
	public long insertThermostat(HashMap<String, Object> obj) {
		// Unboxing throws NullPointerException when DbId is missing. Gateway, ID, Name and
		// Location must also be non-null because toString is called on them, and Main must be an
		// Integer.
		int id = (Integer) obj.get(JasonCode.DbId);

		ContentValues values = new ContentValues();
		values.put("gateway_id", obj.get(JasonCode.Gateway).toString());
		values.put("thermostat_id", obj.get(JasonCode.ID).toString());
		values.put("thermostat_name", obj.get(JasonCode.Name).toString());
		values.put("thermostat_main", (Integer) obj.get(JasonCode.Main));
		values.put("thermostat_location", obj.get(JasonCode.Location)
				.toString());

		long insertId;
		// With -1, autoincrement assigns the id and the new rowid is returned. Otherwise REPLACE
		// deletes the row with that id and inserts a new one, so a column not put here
		// (thermostat_mac) goes back to its default ''.
		if (id == -1) {
			insertId = db.insertOrThrow(DBHelper.THERMOSTAT_TABLE_NAME, null,
					values);
		} else {
			values.put("id", id);
			insertId = db.replaceOrThrow(DBHelper.THERMOSTAT_TABLE_NAME, null,
					values);
		}
		return insertId;
	}
	
	// delete Thermostat
	public int deleteThermostat(String gateway_id, String thermostat_id) {
		// Returns the count of deleted rows; a row is removed only when both the gateway id and
		// the thermostat id match.
		return db.delete(DBHelper.THERMOSTAT_TABLE_NAME,
				"gateway_id=? and " + "thermostat_id=?",
				new String[] { String.valueOf(gateway_id), String.valueOf(thermostat_id) });
	}

}
