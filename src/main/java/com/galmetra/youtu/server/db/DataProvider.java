/*
 * Exposes the app's SQLite tables through a ContentProvider. Each table is addressable as a whole
 * or by a single numeric row id. A static UriMatcher maps each URI to a code from which the table
 * and the by-id mode are recovered. Every operation rejects unmatched URIs with
 * IllegalArgumentException. Write operations then send a change notification on the URI, which
 * query registers cursors to observe. The database comes from the shared DbHelper singleton
 * obtained in onCreate.
 */
package com.galmetra.youtu.server.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DataProvider extends ContentProvider {
	/**
	 * Codes below 10 mean a whole table, and codes from 10 up mean one row by id. This split only
	 * holds while TABLES has fewer than 10 entries. With 10 or more, a table index would collide
	 * with an id code.
	 */
	private static final UriMatcher URI_MATCHER;
	
	/**
	 * The array index is the table's match code. Adding a table appends a new index, and matchId %
	 * 10 maps back to it.
	 */
	private static final String[] TABLES={
											"table_province"
										};
	
	/// database helper 
	private SQLiteOpenHelper dbHelper;
	
	
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		int tablelength=TABLES.length;
		int i = 0;
		for(; i< tablelength; ++i) {
			// The table itself gets code i, the "/#" form code i + 10, which the branches that
			// filter on id read.
			URI_MATCHER.addURI("com.galmetra.youtu", TABLES[i], i);
			URI_MATCHER.addURI("com.galmetra.youtu", TABLES[i]+"/#", i + 10);
		}
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int matchId = URI_MATCHER.match(uri);
		RuntimeException exception = null;
		if(matchId == UriMatcher.NO_MATCH){
			exception = new IllegalArgumentException("Unknown URL");
		}
		
		if(exception!=null){
			throw exception;
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentResolver cr = getContext().getContentResolver();
		
		// A URI ending in a row id deletes only that row, and the caller selection too.
		if(matchId >= 10) {
			// Example: a URI ending "table_province/5" with selection "code = ?" and args ["11"]
			// becomes "id = ? AND (code = ?)" with args ["5", "11"]. The id is placed first so it
			// lines up with the first placeholder.
			String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
			args[0] = uri.getPathSegments().get(1);
			if(selectionArgs != null) System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
			selection = "id = ?" + (selection != null && selection.length() > 0 ? " AND (" + selection + ")" : "");
			selectionArgs = args;
		}
		
		// Example: match code 10 gives index 0, which is table_province.
		String tableName = TABLES[matchId % 10];
		int ret = db.delete(tableName, selection, selectionArgs);
		
		// Notifies on the request URI even when no rows were deleted.
		cr.notifyChange(uri, null);
		
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		// Returns no MIME type for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The database is opened before the URI is checked, so an unknown URL still opens it and
		// then throws.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		int matchId = URI_MATCHER.match(uri);
		RuntimeException exception = null;
		if(matchId == UriMatcher.NO_MATCH){
			exception = new IllegalArgumentException("Unknown URL");
		}
		
		if(exception!=null){
			throw exception;
		}
		
		String tableName = TABLES[matchId % 10];
		long rowId = db.insert(tableName, null, values);
		Uri ret = null;
		// SQLiteDatabase.insert returns -1 on failure. In that case the method returns null and
		// sends no notification.
		if(rowId >0 ){
			ret = ContentUris.withAppendedId(uri, rowId);
		}
		if(null != ret){
			// Notifies on the new row's URI rather than the table URI.
			getContext().getContentResolver().notifyChange(ret, null);
		}
		return ret;
	}

	@Override
	public boolean onCreate() {
		// Shares the process-wide helper, so the provider and any direct users work on one
		// connection.
		dbHelper = DbHelper.getInstance(getContext());
		return true;
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int matchId = URI_MATCHER.match(uri);
		RuntimeException exception = null;
		String tableName = null;
		if(matchId == UriMatcher.NO_MATCH){
			exception = new IllegalArgumentException("Unknown URL");
		}
		else{
			tableName = TABLES[matchId % 10];
		}
		if(exception!=null){
			throw exception;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		StringBuilder selectionBuilder = new StringBuilder();
		// The id is written into the SQL text instead of bound. "/#" matches only digits, so it is
		// numeric. selectionArgs are passed unchanged and still line up with the caller's
		// placeholders. Example: "table_province/3" with "name = ?" gives "id = 3 AND (name = ?)".
		if(matchId >= 10) {
			String id = uri.getPathSegments().get(1);
			selectionBuilder.append("id = ");
			selectionBuilder.append(id);
		}
		if(selection != null && selection.length() > 0) {
			if(selectionBuilder.length()> 0) {
				selectionBuilder.append(" AND ");
			}
			selectionBuilder.append('(');
			selectionBuilder.append(selection);
			selectionBuilder.append(')');
		}

		// With no id and no selection, the builder is empty and the query returns every row of the
		// table.
		Cursor c = db.query(tableName, projection, selectionBuilder.toString(), selectionArgs, null, null, sortOrder, null);
		// Registers the cursor for notifyChange calls on this URI, so the inserts, updates and
		// deletes above refresh open cursors.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int matchId = URI_MATCHER.match(uri);
		RuntimeException exception = null;
		if(matchId == UriMatcher.NO_MATCH){
			exception = new IllegalArgumentException("Unknown URL");
		}
		
		if(exception!=null){
			throw exception;
		}
		
		// Here the caller's clause comes first and the id last, for example "( name = ? ) AND id =
		// 7". The id is a literal, so selectionArgs need no extra entry.
		if(matchId >= 10) {
			StringBuilder selectionBuilder = new StringBuilder();
			if(null != selection && selection.length() > 0) {
				selectionBuilder.append("( ");
				selectionBuilder.append(selection);
				selectionBuilder.append(" ) AND ");
			}
			String id = uri.getPathSegments().get(1);
			selectionBuilder.append("id = ");
			selectionBuilder.append(id);
			selection = selectionBuilder.toString();
		}
		
		ContentResolver cr = getContext().getContentResolver();
		
		String tableName = TABLES[matchId % 10];
		int ret = db.update(tableName, values, selection, selectionArgs);
				
		cr.notifyChange(uri, null);
		
		return ret;
	}

}
