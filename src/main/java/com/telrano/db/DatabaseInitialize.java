package com.telrano.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines the database schema
 */
public final class DatabaseInitialize
{
	/**
	 * The code to identify this contentProvider
	 */
	public final static String AUTHORITY = "com.telrano.db.DatabaseProvider";
	/**
	 * Every table URI is built under AUTHORITY, the same authority the provider's UriMatcher
	 * registers its paths with.
	 */
	public final static Uri CONTENT_URI =  
			Uri.parse("content://" + AUTHORITY);
	/**
	 * The database name
	 */
	public final static String DATABASE_NAME = "telrano.db";
	
	public final static String CITY_DATABASE_NAME = "cityDb.db";
	/**
	 * DB Version.
	 */
	final static int DATABASE_VERSION = 1;
	
	/**
	 * The base columns.
	 *
	 */
	public static class BaseColumn implements BaseColumns
	{
		/**
		 * Used as the type of the BaseColumns _id column in every CREATE_STATEMENT, so _id is the
		 * row key; with AUTOINCREMENT, SQLite never reuses the id of a deleted row.
		 */
		final static String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
	}
	
	/**
	 * Each column name is paired with a *_TYPE string, and CREATE_STATEMENT joins them as "name
	 * type".
	 */
	public static class TextMessage extends BaseColumn
	{
		/**
		 * Database table which stores push messages.
		 */
		static final String TABLE = "PUSHMESSAGE";
		
		/**
		 * The Content Uri to access this table.
		 */
		public final static Uri CONTENT_URI = Uri.parse("content://" + 
		                            AUTHORITY + "/" + TABLE); 
		public final static Uri CONTENT_COUNT_URI = Uri.parse("content://" +
                                     AUTHORITY + "/" + TABLE + "_COUNT"); 
		public final static Uri CONTENT_URI_ALL = Uri.parse("content://" + 
                               AUTHORITY + "/" + "ALL"); 
		/**
		 * The MIME type for a directory of push messages.
		 */
		public final static String CONTENT_TYPE =
			"vnd.android.cursor.dir/vnd.telrano.pushmessage";
		/**
		 * The Mime for a single text message.
		 */
		public final static String CONTENT_ITEM_TYPE = 
			"vnd.android.cursor.item/vnd.telrano.pushmessage";
		
		/**
		 * The pushMessage's ID.
		 * details in the pushMessage table.
		 */
		public final static String ID = "message_id";
		/**
		 * message_id is a text column separate from the integer _id row key.
		 */
		public final static String MESSAGE_ID_TYPE = "text";
		public final static String USER_ID = "user_id";
		public final static String USER_ID_TYPE = "text";
		/**
		 * The pushMessage's title.
		 */
		public final static String TITLE = "title";
		public final static String TITLE_TYPE = "text";
		/**
		 * The pushMessage's content.
		 */
		public final static String MESSAGE = "content";
		public final static String MESSAGE_TYPE = "text";
		/**
		 * The pushMessage's type: system, repay, yq, activity or ad.
		 */
		public final static String TYPE = "type";
		public final static String TYPE_TYPE = "INTEGER";
		/**
		 * The pushMessage's creating time.
		 */
		public final static String TIME = "time";
		public final static String TIME_TYPE = "text";
		/**
		 * The pushMessage's status.read or unread.The defaut value is unread.
		 */
		public final static String ISREAD = "isread";
		/**
		 * Rows inserted without a value for isread get 0.
		 */
		public final static String ISREAD_TYPE = "INTEGER default 0";
		
		/**
		 * Each ? is bound from selectionArgs in order, so callers pass exactly one argument here.
		 */
		public final static String WHERE_CALUSE = TYPE + "=?";
		/**
		 * Arguments go in the order message_id, then user_id.
		 */
		public final static String UPDATE_WHERE_CALUSE = ID + "=? and " + USER_ID + "=?";
		/**
		 * Three arguments are needed: message_id, user_id, then the isread value.
		 */
		public final static String ISREAD_WHERE_CALUSE = ID + "=? and " + USER_ID +
		                                     "=? and " +ISREAD+"=?";
		public final static String WHERE_USERID_CALUSE = USER_ID + "=?";
		/**
		 * The table schema data.
		 */
		final static String CREATE_STATEMENT = "CREATE TABLE "+TABLE+"( "+_ID+" "+_ID_TYPE+","
	     + ID +" "+ MESSAGE_ID_TYPE+","+USER_ID+" "+ USER_ID_TYPE+","+TITLE+" "+TITLE_TYPE
         + " , "+MESSAGE+" "+MESSAGE_TYPE+" , "+TYPE+" "+TYPE_TYPE+" , "+TIME+" "+TIME_TYPE
         + ","+ISREAD+" "+ISREAD_TYPE+");";
		
		/**
		 * Values stored in the INTEGER type column.
		 */
		public final static int SYSTEM_MESSAGE = 1;
		public final static int REPAY_MESSAGE = 2;
		public final static int YQ_MESSAGE = 3;
		public final static int ACTIVITY_MESSAGE = 4;
		public final static int AD_MESSAGE = 5;
	}
	
	/**
	 * Database table which stores data of reward messages.
	 */
	public static class RewardMessage extends BaseColumn
	{
		/**
		 * Database table which stores reward messages.
		 */
		 static final String TABLE = "REWARDMESSAGE";
		
		/**
		 * The Content Uri to access this table.
		 */
		public final static Uri CONTENT_URI = Uri.parse("content://" + 
		                         AUTHORITY + "/" + TABLE); 
		public final static Uri CONTENT_COUNT_URI = Uri.parse("content://" +
                                     AUTHORITY + "/" + TABLE + "_COUNT"); 
		public final static Uri CONTENT_URI_ALL = Uri.parse("content://" + 
                              AUTHORITY + "/" + "ALL"); 
		/**
		 * The MIME type for a directory of reward messages.
		 */
		public final static String CONTENT_TYPE =
			"vnd.android.cursor.dir/vnd.telrano.rewardmessage";
		/**
		 * The MIME for a single reward message.
		 */
		public final static String CONTENT_ITEM_TYPE = 
			"vnd.android.cursor.item/vnd.telrano.rewardmessage";
		
		/**
		 * The rewardMessage's ID.
		 */
		public final static String ID = "reward_id";
		public final static String REWARD_ID_TYPE = "text";
		/**
		 * The rewardMessage's user ID.
		 */
		public final static String USER_ID = "user_id";
		public final static String USER_ID_TYPE = "text";
		/**
		 * The rewardMessage's title.
		 */
		public final static String TITLE = "title";
		public final static String TITLE_TYPE = "text";
		/**
		 * The rewardMessage's content.
		 */
		public final static String CONTENT = "content";
		/**
		 * Named this way because CONTENT_TYPE in this class already holds the MIME type.
		 */
		public final static String CONTENT_TYPE_TYPE = "text";
		/**
		 * The rewardMessage's serial_no.
		 */
		public final static String SERIAL_NO = "serial_no";
		public final static String SERIAL_NO_TYPE = "text";
		/**
		 * The rewardMessage's picture_url.
		 */
		public final static String PICTURE_URL = "picture_url";
		public final static String PICTURE_URL_TYPE = "text";
		/**
		 * The rewardMessage's type.
		 */
		public final static String TYPE = "type";
		public final static String TYPE_TYPE = "INTEGER";
		/**
		 * The rewardMessage's creating time.
		 */
		public final static String CREATE_TIME = "create_time";
		public final static String CREATE_TIME_TYPE = "text";
		/**
		 * The rewardMessage's end time.
		 */
		public final static String END_TIME = "end_time";
		public final static String END_TIME_TYPE = "text";
		/**
		 * The rewardMessage's status.read or unread.The defaut value is unread.
		 */
		public final static String ISREAD = "isread";
		public final static String ISREAD_TYPE = "INTEGER default 0";
		/**
		 * Whether the rewardMessage's serial_no has been obtained.
		 */
		public final static String ISGETCODE = "isgetcode";
		/**
		 * Rows inserted without a value for isgetcode get 0.
		 */
		public final static String ISGETCODE_TYPE = "INTEGER default 0";
		
		public final static String WHERE_CALUSE = TYPE + "=?";
		
		/**
		 * Arguments go in the order reward_id, then user_id.
		 */
		public final static String UPDATE_WHERE_CALUSE = ID + "=? and " + USER_ID + "=?";
		
		/**
		 * The table schema data.
		 */
		final static String CREATE_STATEMENT = "CREATE TABLE "+TABLE+"("
					+" "+_ID+" "+_ID_TYPE+","
	                + ID+" "+REWARD_ID_TYPE+","
	                + USER_ID+" "+USER_ID_TYPE+","
	                + TITLE+" "+ TITLE_TYPE+","
	                + CONTENT+" "+CONTENT_TYPE_TYPE+" , "
	                + SERIAL_NO+" "+SERIAL_NO_TYPE+","
		            + PICTURE_URL+" "+PICTURE_URL_TYPE+","
		            + TYPE+" "+TYPE_TYPE+","
		            + CREATE_TIME+" "+CREATE_TIME_TYPE+","
		            + END_TIME+" "+END_TIME_TYPE+","
		            + ISREAD+" "+ISREAD_TYPE+","
		            + ISGETCODE+" "+ISGETCODE_TYPE+");";
	}
}
