/*
 * SQLiteOpenHelper for database gateway_db, version 1, holding the single table t_thermostat.
 * onCreate runs the create statement when the database file is first made. onUpgrade runs when
 * DATABASE_VERSION is raised above the stored version. It drops the table and recreates it empty,
 * so every stored thermostat is lost.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "gateway_db";
	private static final int DATABASE_VERSION = 1;
	private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

	public static final String THERMOSTAT_TABLE_NAME = "t_thermostat";
	/**
	 * "if not exists" makes a repeated run a no-op. Every column except id has a default, so an
	 * insert may omit any of them.
	 */
	private static final String THERMOSTAT_TABLE_NAME_SQL = "create table if not exists "
			+ THERMOSTAT_TABLE_NAME
			+ "( id integer primary key autoincrement"
            + ", gateway_id varchar(60) not null default ''"
			+ ", thermostat_id varchar(60)not null default ''"
			+ ", thermostat_name  varchar(60)not null default ''"
			+ ", thermostat_main  int not null default 0"
            + ", thermostat_mac   varchar(60) not null default ''"
            + ", thermostat_location varchar(60)not null default ''"
            + ");";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(THERMOSTAT_TABLE_NAME_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DROP_TABLE + THERMOSTAT_TABLE_NAME);
		onCreate(db);
	}
}
