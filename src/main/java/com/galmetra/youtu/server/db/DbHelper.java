/*
 * Creates and opens the app's local SQLite database, which holds a single province table with id,
 * code and name columns. A synchronized static getInstance hands out one shared helper, which the
 * content provider uses. Table creation runs once, when the database file is first created.
 */
package com.galmetra.youtu.server.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmetra.youtu.util.Logger;

public class DbHelper extends SQLiteOpenHelper{
	
	/**
	 * Shared across the process. It is created lazily by getInstance.
	 */
	private static DbHelper instance = null;
	public DbHelper(Context context) {
		// The database file name and schema version 1 are fixed here.
		super(context, "goodtu.db", null, 1);
	}

	/**
	 * Only the Context from the first call is used. Later calls return the existing helper and
	 * ignore their argument.
	 */
	public static synchronized DbHelper getInstance(Context context)
    {

        if (instance == null)
        {
        	instance = new DbHelper(context);
        }
        return instance;
    }
	
	private void createTables(SQLiteDatabase db) {
		Logger.i(TAG, "createSosTable!!");
		
		// "if not exists" makes the statement harmless if the table is already present.
		String sql = "create table if not exists table_province("
				+ "id integer primary key," 
				+ "code text,"

				+ "name text)";
		
		db.execSQL(sql);
	};
	
	@Override
    public synchronized void close()
    {
        // Gets the singleton's database and closes it if open, then lets SQLiteOpenHelper release
        // its own reference.
        SQLiteDatabase db = instance.getReadableDatabase();
        if (db != null && db.isOpen())
        {
            db.close();
        }
        super.close();
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Any exception during creation is printed and swallowed. The database is then still
		// created, but without the table.
		try {
			createTables(db);
		} 
		catch(SQLException e){
			e.printStackTrace();
		} 
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Declared last but initialized when the instance is constructed, so it is already set when
	 * onCreate logs with it.
	 */
	private final String TAG = "DBHelper";
}
