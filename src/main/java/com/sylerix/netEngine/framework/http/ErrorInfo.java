/*
 * Carries an error as an integer code plus a text description, a string resource id, or both, and
 * can be passed between Android components as a Parcelable or serialized. The negative constants
 * are the local error codes. The Parcel constructor reads the fields in the order writeToParcel
 * writes them (code, description, resource id), so changing one order without the other mixes up
 * the fields. getErrorMsg treats the description as a JSON response body.
 */
package com.sylerix.netEngine.framework.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class ErrorInfo implements Parcelable, Serializable{
	
	// 本地错误码定义
	public static final int NETWORK_ERROR 										= -100;
	public static final int NO_CONNECTION 										= -101;
	public static final int SERVER_ERROR 										= -102;
	public static final int PASSWORD_ERROR_SIX_TIMES						 	= -103;
	public static final int PARSE_DATA_ERROR	 								= -104;
	public static final int ACCOUNT_OR_PASSWD_ERROR							 	= -105;
	public static final int ACCOUNT_NAME_ALREADY_REGISERED					 	= -106;
	public static final int USER_CANCEL_REQUEST									= -107;
	public static final int DOWNLOAD_FILE_ERROR								 	= -108;
	public static final int FOLDER_DIR_NOT_EXIST							 	= -109;
	public static final int FOLDER_DIR_NAME_CONFILICT						 	= -110;
	public static final int FILE_NOT_EXIST									 	= -111;
	public static final int FILE_OR_FOLDER_CAN_NOT_BE_DEL					 	= -112;
	public static final int FILE_USER_CAPACITY_EXCEED_ERROR_CODE			 	= -113;
	public static final int FILE_UPLOAD_SIZE_EXCEED_LIMIT						= -114; 
	
	public static final int UNKNOW_ERROR 										= -1001;
	
	
	/**
	 * Android's Parcel calls this to rebuild instances, and it hands each one to the Parcel
	 * constructor.
	 */
	public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {

		@Override
		public ErrorInfo createFromParcel(Parcel source) {
			return new ErrorInfo(source);
		}

		@Override
		public ErrorInfo[] newArray(int size) {
			return new ErrorInfo[size];
		}
	};
	
	private int mCode;
	private String mDescription;
	/**
	 * Stays 0 when the code-and-description constructor is used.
	 */
	private int mDescriptionResId;
	
	public ErrorInfo(int code, String description) {
		mCode = code;
		mDescription = description;
	}
	
	public ErrorInfo(int code, int descriptionResId, String description) {
		mCode = code;
		mDescriptionResId = descriptionResId;
		mDescription = description;
	}
	
	public ErrorInfo(int code, int descriptionResId) {
		mCode = code;
		mDescriptionResId = descriptionResId;
	}
	
	/**
	 * Must read int, string, int, which is the exact order writeToParcel uses.
	 */
	public ErrorInfo(Parcel source) {
		mCode = source.readInt();
		mDescription = source.readString();
		mDescriptionResId = source.readInt();
	}
	
	public int getCode() {
		return mCode;
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public void setDescriptionResId(int strId) {
		mDescriptionResId = strId;
	}
		
	public int getDescriptionResId() {
		return mDescriptionResId;
	}
	
	// 从描述的 JSON 中取出 return_msg，解析失败返回 null
	public String getErrorMsg() {
		String returnMsg = null;
		try {
			JSONObject respObj = new JSONObject(mDescription);
			returnMsg = respObj.getString("return_msg");
		} catch (Exception e) {
			
		}
		return returnMsg;
	}

	@Override
	public String toString() {
		// Prefixing "" turns a null description into the text "null" rather than returning null.
		return "" + mDescription;
	}

	@Override
	public int describeContents() {
		return 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must stay in step with the Parcel constructor.
		dest.writeInt(mCode);
		dest.writeString(mDescription);
		dest.writeInt(mDescriptionResId);
				
	}
}
