package com.telrano.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

/**
 * Serves the push message and reward message tables through URIs under
 * DatabaseInitialize.AUTHORITY. Each URI is mapped to one of the match codes below.
 */
public class DatabaseProvider extends ContentProvider
{
	/**
	 * Logger tag of this processing.
	 */
	private final static String TAG = "telrano.DatabaseProvider";
	/**
	 * Used for database operations to control databases.
	 */
	private DatabaseHelper mDbHelper;	
	/**
	 * Matcher.
	 */
	private static UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * URI to query all push message.
	 */
	private static final int PUSHMESSAGE = 1;

	/**
	 * URI to query one single push message.
	 */
	private static final int PUSHMESSAGE_ID = 2;

	/**
	 * URI to count push messages.
	 */
	private static final int PUSHMESSAGE_COUNT = 3;
	/**
	 * URI to query all reward message.
	 */
	private static final int REWARDMESSAGE = 4;

	/**
	 * URI to query one single reward message.
	 */
	private static final int REWARDMESSAGE_ID = 5;

	/**
	 * URI to count reward messages.
	 */
	private static final int REWARDMESSAGE_COUNT = 6;
	
	private static final int ALL = 7;
	static
	{
		sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// push messages.
		sURIMatcher.addURI(DatabaseInitialize.AUTHORITY, DatabaseInitialize.TextMessage.TABLE,
				DatabaseProvider.PUSHMESSAGE);
		// "#" matches only a numeric segment, such as PUSHMESSAGE/12; any other segment gives
		// NO_MATCH.
		sURIMatcher.addURI(DatabaseInitialize.AUTHORITY, DatabaseInitialize.TextMessage.TABLE
				+"/#", DatabaseProvider.PUSHMESSAGE_ID);
		// The count path is a sibling of the table path, not a child of it.
		sURIMatcher.addURI(DatabaseInitialize.AUTHORITY, DatabaseInitialize.TextMessage.TABLE
				+ "_COUNT",DatabaseProvider.PUSHMESSAGE_COUNT);
		// reward messages.
		sURIMatcher.addURI(DatabaseInitialize.AUTHORITY, DatabaseInitialize.RewardMessage.TABLE,
				DatabaseProvider.REWARDMESSAGE);
		sURIMatcher.addURI(DatabaseInitialize.AUTHORITY, DatabaseInitialize.RewardMessage.TABLE
				+"/#", DatabaseProvider.REWARDMESSAGE_ID);
		sURIMatcher.addURI(DatabaseInitialize.AUTHORITY, DatabaseInitialize.RewardMessage.TABLE
				+ "_COUNT",DatabaseProvider.REWARDMESSAGE_COUNT);
	}


	/**
	 * Delete operation, according to the URI
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		/*
		 * Choose the table to delete according to the URI
		 */
		int count = 0;
		// This opens the database even when the URI then matches no case.
		mDbHelper.getWritableDatabase();
		int match = sURIMatcher.match(uri);
		// With no selection, an id URI deletes its own row; else the selection alone chooses.
		if (selection == null && (match == PUSHMESSAGE_ID || match == REWARDMESSAGE_ID)) {
			selection = "_id=?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		
		switch (match)
		{
			// Operation on the push messages table
			case PUSHMESSAGE_ID:
			case PUSHMESSAGE:
				count = mDbHelper.deletePushMessage(selection,selectionArgs);
				Uri deletedSystemMessageUri = DatabaseInitialize.TextMessage.CONTENT_URI;
				getContext().getContentResolver().notifyChange(
						deletedSystemMessageUri, null);
				break;
				// Operation on the reward message table
			case REWARDMESSAGE_ID:
			case REWARDMESSAGE: 
				count = mDbHelper.deleteRewardMessage(selection,selectionArgs);
				Uri deletedRewardMessageUri = DatabaseInitialize.RewardMessage.CONTENT_URI;
				getContext().getContentResolver().notifyChange(
						deletedRewardMessageUri, null);
				break;
			// Unmatched URIs delete nothing, send no notification and return 0.
			case ALL:
			default:
				break;
		}
		return count;
	}

	/**
	 * Returns MIME type of {@link Uri}
	 */
	@Override
	public String getType(Uri uri)
	{
		String type = null;
		switch (sURIMatcher.match(uri))
		{
		// Count URIs read the whole table, so they report the directory type.
		case PUSHMESSAGE_COUNT:
			type = DatabaseInitialize.TextMessage.CONTENT_TYPE;
			break;
		case PUSHMESSAGE:
			type = DatabaseInitialize.TextMessage.CONTENT_TYPE;
			break;
		case PUSHMESSAGE_ID:
			type = DatabaseInitialize.TextMessage.CONTENT_ITEM_TYPE;
			break;
		case REWARDMESSAGE_COUNT:
			type = DatabaseInitialize.RewardMessage.CONTENT_TYPE;
			break;
		case REWARDMESSAGE:
			type = DatabaseInitialize.RewardMessage.CONTENT_TYPE;
			break;
		case REWARDMESSAGE_ID:
			type = DatabaseInitialize.RewardMessage.CONTENT_ITEM_TYPE;
			break;
		}
		// Stays null for URIs that match no case.
		return type;
	}

	/**
	 * Insert operation,according to the URI
	 */
	@Override
	public Uri insert(Uri uri, ContentValues contentValues)
	{
		String tableName = null;
		Uri resultUri = null;
		boolean ischange = false;
		switch (sURIMatcher.match(uri)) 
		{
		// Only the table URIs accept inserts. Id and count URIs reach the default branch, which
		// returns null without notifying.
		case PUSHMESSAGE :
		//directly call db's insert to return the new row's id.
			tableName = DatabaseInitialize.TextMessage.TABLE;
			// SQLiteDatabase.insert returns -1 on failure, and that value is appended to the URI
			// unchanged.
			long pushRow = mDbHelper.getWritableDatabase().insert(tableName, null, contentValues);
			resultUri = ContentUris.withAppendedId(uri, pushRow);
			ischange = true;
			break;
		case REWARDMESSAGE :
			tableName = DatabaseInitialize.RewardMessage.TABLE;
			long repayRow = mDbHelper.getWritableDatabase().insert(tableName, null, contentValues);
			resultUri = ContentUris.withAppendedId(uri, repayRow);
			ischange = true;
			break;
		default : 
			Log.e(TAG,"Unable to match the insert URI: "+uri.toString());
			break;
		}
		ContentResolver mResolver = getContext().getContentResolver();
		if(ischange)
		mResolver.notifyChange(resultUri, null);
		return  resultUri;
	}

	@Override
	public boolean onCreate()
	{
		if(mDbHelper == null)
		{
			Context ctx = getContext();
			mDbHelper = new DatabaseHelper(ctx);
		}
		return true;
	}

	/**
	 * Query operation,according to the URI,
	 */
	@Override
	public  Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)
	{
		Log.d(TAG,"query:"+uri.toString());
		int match = sURIMatcher.match(uri);
		uri.getPathSegments();
		// With no selection, an id URI reads its own row; else the selection alone chooses.
		if (selection == null && (match == PUSHMESSAGE_ID || match == REWARDMESSAGE_ID)) {
			selection = "_id=?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		String tableName = null;
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		/**
		 * Set if the return results are unique.
		 */
		qBuilder.setDistinct(true);
		switch (match)
		{
		/*
		 * Return push messages
		 */
		case PUSHMESSAGE:
		case PUSHMESSAGE_ID:
			tableName = DatabaseInitialize.TextMessage.TABLE;
			break;
        case PUSHMESSAGE_COUNT:
	    	tableName = DatabaseInitialize.TextMessage.TABLE;
	    	// DISTINCT is turned off so that identical rows are each counted.
	    	qBuilder.setDistinct(false);
        	break;
        /**
		 * Return reward messages.
		 */
		case REWARDMESSAGE:
		case REWARDMESSAGE_ID:
			tableName = DatabaseInitialize.RewardMessage.TABLE;
			break;
		case REWARDMESSAGE_COUNT:
			tableName = DatabaseInitialize.RewardMessage.TABLE;
	    	qBuilder.setDistinct(false);
			break;
		default:
			Log.e(TAG,"Unable to come to an action in the query uri: "+uri.toString());
			return null;
		}
		qBuilder.setTables(tableName);
		// The writable database is also used for reads.
		SQLiteDatabase mDb = mDbHelper.getWritableDatabase();
        Cursor c = null;	
		/** 
		 * Query target operation
		*/
		try 
		{
			//May throw SQLiteException
			c = qBuilder.query(mDb,projection,selection,selectionArgs, null, null, sortOrder);
			// The cursor watches this URI and its descendants. For example, an insert that
			// notifies PUSHMESSAGE/5 refreshes a cursor opened on PUSHMESSAGE.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		catch (Exception ex) { ex.printStackTrace(); } 
        // Null if the query threw.
        return c ;       	
	}
	
	/**
	 * Update operation,according to the uri.
	 */
	@Override
	public int update(Uri uri, ContentValues givenValues, String selection,
			String[] selectionArgs)
	{
		int match = sURIMatcher.match(uri);
		String tableName = null;
		uri.getLastPathSegment();
		// With no selection, an id URI updates its own row; else the selection alone chooses.
		if (selection == null && (match == PUSHMESSAGE_ID || match == REWARDMESSAGE_ID)) {
			selection = "_id=?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		Uri nuri = null;
		switch (match)
		{
		/*
		 * Update the push message
		 */
		case PUSHMESSAGE:
			tableName = DatabaseInitialize.TextMessage.TABLE;
			// Id 0 makes a child of the table URI, so cursors opened on the table URI are
			// refreshed.
			nuri = ContentUris.withAppendedId(DatabaseInitialize.TextMessage.CONTENT_URI, 0);
			break;
		case PUSHMESSAGE_ID:
			tableName = DatabaseInitialize.TextMessage.TABLE;
			nuri = ContentUris.withAppendedId(DatabaseInitialize.TextMessage.CONTENT_URI, 0);
			break;
		/*
		 * Update the reward messages.
		 */
		case REWARDMESSAGE:
			tableName = DatabaseInitialize.RewardMessage.TABLE;
			nuri = ContentUris.withAppendedId(DatabaseInitialize.RewardMessage.CONTENT_URI, 0);
			break;
		case REWARDMESSAGE_ID:
			tableName = DatabaseInitialize.RewardMessage.TABLE;
			nuri = ContentUris.withAppendedId(DatabaseInitialize.RewardMessage.CONTENT_URI, 0);
			break;
			
		default:
			Log.e(TAG,"Unable to come to an action in the query uri" + uri.toString());
			// -1 marks an unmatched URI, distinct from 0 rows updated.
			return -1;
		}
		
		SQLiteDatabase mDb = mDbHelper.getWritableDatabase();
		int updates = mDb.update(tableName, givenValues, selection, selectionArgs);
		ContentResolver resolver = getContext().getContentResolver();
		if(nuri != null)
		resolver.notifyChange(nuri, null);
		return updates;
		
	}
}
