/*
 * Stores and reads two tables of user messages. PUSHMESSAGE holds push messages and REWARDMESSAGE
 * holds rewards, and both record the server-side id next to a user_id. Both insert methods refuse
 * an empty user id; after writing, they notify a content URI from DatabaseInitialize so observers
 * can reload. The reads rebuild PushMessage beans from cursor rows, and the existence checks only
 * count matching rows. Every method fetches the helper's writable database and leaves it open,
 * closing only its cursors.
 */
package com.telrano.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.telrano.bean.PushMessage;
import com.telrano.bean.RewardBean;
import com.telrano.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores push and reward messages per user in telrano.db at schema version 1.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{

    /**
     * Needed to reach the ContentResolver for change notifications after each insert.
     */
    private Context mContext;
    private static final String TAG = "telrano.DatabaseHelper";
    public DatabaseHelper(Context context)
    {
        super(context, "telrano.db", null, 1);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Both tables use an AUTOINCREMENT _id separate from the message or reward id; isread, and
        // isgetcode for rewards, default to 0 when an insert omits them.
        db.execSQL("CREATE TABLE PUSHMESSAGE( _id INTEGER PRIMARY KEY AUTOINCREMENT,message_id text,user_id text,title text , content text , type INTEGER , time text,isread INTEGER default 0);");
        db.execSQL("CREATE TABLE REWARDMESSAGE( _id INTEGER PRIMARY KEY AUTOINCREMENT,reward_id text,user_id text,title text,content text , serial_no text,picture_url text,type INTEGER,create_time text,end_time text,isread INTEGER default 0,isgetcode INTEGER default 0);");
    }

    /**
     * Empty, so raising the version passed to the constructor would leave the existing tables as
     * they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * Passes the selection and arguments straight to SQLiteDatabase.delete and returns the number
     * of rows deleted; a null selection deletes every row in PUSHMESSAGE.
     */
    public int deletePushMessage(String selection , String[] selectionArgs){
        SQLiteDatabase db = this.getWritableDatabase();
        int result = db.delete("PUSHMESSAGE",selection,selectionArgs);
        return result;
    }

    /**
     * Same as the push variant but against REWARDMESSAGE, returning the number of deleted rows.
     */
    public int deleteRewardMessage(String selection , String[] selectionArgs){
        SQLiteDatabase db = this.getWritableDatabase();
        int result = db.delete("REWARDMESSAGE",selection,selectionArgs);
        return result;
    }

    /**
     * Sets isread to 1 on the matching push rows and returns how many rows changed.
     */
    public int update(PushMessage mPushMessage){
        ContentValues values = new ContentValues();
        values.put("isread",1);
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "message_id=?"
                +" and "+"user_id=?";
        String[] whereArgs=new String[]{mPushMessage.getId()};

        int result = db.update("PUSHMESSAGE", values, whereClause, whereArgs);
        return result;
    }

    /**
     * Deletes by message_id alone, so the message is removed for every user that stored it;
     * returns the deleted count.
     */
    public int deletePushMessage(PushMessage mPushMessage){
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "message_id=?";
        String[] whereArgs=new String[]{mPushMessage.getId()};
        int result = db.delete("PUSHMESSAGE",whereClause,whereArgs);
        return result;
    }

    /**
     * Returns 0 without writing when userid is empty; otherwise returns the new row id, or -1 if
     * SQLiteDatabase.insert fails.
     */
    public long insertPushMessage(PushMessage mPushMessage, String userid){
       long id=0l;
        if(StringUtil.isEmpty(userid)){
            return id;
        }
        ContentValues values = new ContentValues();
        values.put("message_id",mPushMessage.getId());
        values.put("user_id",userid);
        values.put("title", mPushMessage.getTitle());
        values.put("content", mPushMessage.getContent());
        // The stored type comes from getDetailType, not getType.
        values.put("type", mPushMessage.getDetailType());
        values.put("time", mPushMessage.getCreateTime());
        values.put("isread", mPushMessage.getIsRead());
        SQLiteDatabase database = this.getWritableDatabase();
        id = database.insert("PUSHMESSAGE", null, values);
        ContentResolver localContentResolver = this.mContext.getContentResolver();
        // Appends the new row id to the text-message URI, e.g. id 42 gives CONTENT_URI/42, so
        // observers registered on that URI are notified.
        Uri localUri = ContentUris.withAppendedId(DatabaseInitialize.TextMessage.CONTENT_URI, id);
        localContentResolver.notifyChange(localUri, null);
        return id;
    }

    /**
     * Returns push messages of one type for every user, newest first by time; because time is a
     * text column, rows are ordered as strings.
     */
    public List<PushMessage> queryMessageByType(Integer type){
        List<PushMessage> list = new ArrayList<PushMessage>();
        SQLiteDatabase database = this.getWritableDatabase();
        String[] projection =null;
        String selection = "type=?";
        String[] selectionArgs = new String[]{String.valueOf(type)};
        String sortOrder = "time desc";
        Cursor cursor = database.query("PUSHMESSAGE",
                projection,selection,selectionArgs,null,null,sortOrder);
        while (cursor.moveToNext()) {
            String message_id = cursor.getString(cursor.getColumnIndex("message_id"));
            String message_title = cursor.getString(cursor.getColumnIndex("title"));
            String message_content = cursor.getString(cursor.getColumnIndex("content"));
            int message_type = cursor.getInt(cursor.getColumnIndex("type"));
            String message_time = cursor.getString(cursor.getColumnIndex("time"));
            int isRead = cursor.getInt(cursor.getColumnIndex("isread"));
            PushMessage mMessage = new PushMessage();
            mMessage.setId(message_id);
            mMessage.setTitle(message_title);
            // Only the type is set here; queryMessageById also fills the detail type from the same
            // column.
            mMessage.setType(message_type);
            mMessage.setContent(message_content);
            mMessage.setCreateTime(message_time);
            mMessage.setIsRead(isRead);
            list.add(mMessage);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the first push row with this message_id and user_id, or null when none matches.
     */
    public PushMessage queryMessageById(String id,String userid){
        PushMessage mMessage = null;
        SQLiteDatabase database = this.getWritableDatabase();
        String[] projection =null;
        String selection = "message_id=?" +
                " and " + "user_id=?";
        String[] selectionArgs = new String[]{id,userid};
        String sortOrder = null;
        Cursor cursor = database.query("PUSHMESSAGE",
                projection,selection,selectionArgs,null,null,sortOrder);
        if (cursor.moveToNext()) {
            String message_id = cursor.getString(cursor.getColumnIndex("message_id"));
            String message_title = cursor.getString(cursor.getColumnIndex("title"));
            String message_content = cursor.getString(cursor.getColumnIndex("content"));
            int message_type = cursor.getInt(cursor.getColumnIndex("type"));
            String message_time = cursor.getString(cursor.getColumnIndex("time"));
            int isRead = cursor.getInt(cursor.getColumnIndex("isread"));
            mMessage = new PushMessage();
            mMessage.setId(message_id);
            mMessage.setTitle(message_title);
            mMessage.setType(message_type);
            // The single stored type column fills both the type and the detail type.
            mMessage.setDetailType(message_type);
            mMessage.setContent(message_content);
            mMessage.setCreateTime(message_time);
            mMessage.setIsRead(isRead);
        }
        cursor.close();
        return mMessage;
    }

    /**
     * Returns true when at least one push row has this message_id and user_id; no bean is built.
     */
    public boolean IsMessageExistById(String id,String userid){
        boolean isexist = false;
        SQLiteDatabase database = this.getWritableDatabase();
        String[] projection =null;
        String selection = "message_id=?" +
                " and " + "user_id=?";
        String[] selectionArgs = new String[]{id,userid};
        String sortOrder = null;
        Cursor cursor = database.query("PUSHMESSAGE",
                projection,selection,selectionArgs,null,null,sortOrder);
        if(cursor.getCount()>0){
            isexist=true;
        }
        cursor.close();
        return isexist;
    }

    /**
     * isread is passed as text such as "1" or "0"; the column's integer affinity lets "1" match a
     * stored 1. The method returns true only when the message exists for that user in that read
     * state.
     */
    public boolean queryMessageById_IsRead(String id,String userid,String isread){
        boolean isexist = false;
        SQLiteDatabase database = getWritableDatabase();
        String[] projection =null;
        String selection = "message_id=?" +
                " and " + "user_id=?"+
                " and " + "isread=?";
        String[] selectionArgs = new String[]{id,userid,isread};
        String sortOrder = null;
        Cursor cursor = database.query("PUSHMESSAGE",
                projection,selection,selectionArgs,null,null,sortOrder);
        if(cursor.getCount()>0){
            isexist=true;
        }
        cursor.close();
        return isexist;
    }


    /**
     * Reads the push rows of every user, newest first by time; like queryMessageByType, it leaves
     * the detail type unset.
     */
    public List<PushMessage> queryAllMessage(){
        List<PushMessage> list = new ArrayList<PushMessage>();
        SQLiteDatabase database = this.getWritableDatabase();
        String[] projection =null;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = "time desc";
        Cursor cursor = database.query("PUSHMESSAGE",projection,selection,selectionArgs,null,null,sortOrder);
        while (cursor.moveToNext()){
            String message_id = cursor.getString(cursor.getColumnIndex("message_id"));
            String message_title = cursor.getString(cursor.getColumnIndex("title"));
            String message_content = cursor.getString(cursor.getColumnIndex("content"));
            int message_type = cursor.getInt(cursor.getColumnIndex("type"));
            String message_time = cursor.getString(cursor.getColumnIndex("time"));
            int isRead = cursor.getInt(cursor.getColumnIndex("isread"));
            PushMessage mMessage = new PushMessage();
            mMessage.setId(message_id);
            mMessage.setTitle(message_title);
            mMessage.setType(message_type);
            mMessage.setContent(message_content);
            mMessage.setCreateTime(message_time);
            mMessage.setIsRead(isRead);
            list.add(mMessage);
        }
        cursor.close();
        return list;
    }

    /**
     * Unlike CityDao.LogInfo, logs unconditionally under the telrano.DatabaseHelper tag.
     */
    public void LogInfo(String message){
        Log.d(TAG , message);
    }

    /**
     * Returns true when a reward row with this reward_id and user_id exists, without reading its
     * columns.
     */
    public boolean queryRewardById(String id,String userid){

        boolean isexist = false;
        SQLiteDatabase database = this.getWritableDatabase();
        String[] projection =null;
        String selection = "reward_id=?" +
                " and " + "user_id=?";
        String[] selectionArgs = new String[]{id,userid};
        String sortOrder = null;
        Cursor cursor = database.query("REWARDMESSAGE", projection, selection, selectionArgs, null, null, sortOrder);
        if(cursor.getCount()>0){
            isexist=true;
        }
        cursor.close();
        return isexist;
    }

    /**
     * Uses the same empty-user guard and return values as insertPushMessage; isgetcode is not
     * written, so new rows get its default of 0.
     */
    public long insertRewardMessage(RewardBean mReward, String userid){
        long id=0l;
        if(StringUtil.isEmpty(userid)){
            return id;
        }
        ContentValues values = new ContentValues();
        values.put("reward_id",mReward.getId());
        values.put("user_id",userid);
        values.put("title", mReward.getTitle());
        values.put("content", mReward.getContent());
        values.put("type", mReward.getType());
        values.put("create_time", mReward.getCreateTime());
        values.put("end_time", mReward.getEndTime());
        values.put("picture_url", mReward.getPictureUrl());
        values.put("serial_no", mReward.getSerialNo());
        values.put("isread",mReward.getIsRead());
        SQLiteDatabase database = this.getWritableDatabase();
        id = database.insert("REWARDMESSAGE", null, values);
        ContentResolver localContentResolver = this.mContext.getContentResolver();
        // Notifies the reward URI instead of the text-message one, so only observers of reward
        // changes are told of the new row.
        Uri localUri = ContentUris.withAppendedId(DatabaseInitialize.RewardMessage.CONTENT_URI, id);
        localContentResolver.notifyChange(localUri, null);
        return id;
    }

}
