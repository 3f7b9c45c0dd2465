/*
 * App-wide constants: request codes, login error code, third-party SDK keys and sharing scope, and
 * external storage paths for app files and photos.
 */
package com.telrano.util;

import android.os.Environment;

public class Constants {

	public static final int BASE_ID = 0;
	public static final int RQF_PAY = 1;
	public static final int RQF_CARD_BIN = 2;
	public static final int RQF_INSTALL_CHECK = 2;
	
	
	/**
	 * Kept as a string so it can be compared with string codes from replies.
	 */
	public static final String LOGIN_ERROR="-100";


	public static final String DESCRIPTOR = "com.umeng.share";
	public static final String IS_FIRST_GUIDE="isfirstGuide";

    public static final String API_KEY  = "YOUR_API_KEY";
    public static final String SECRET_KEY  = "YOUR_SECRET_KEY";
    public static final String WX_API_KEY  = "YOUR_WX_APP_ID";
	public static final String WX_SECRET_KEY  = "YOUR_WX_SECRET_KEY";
	public static final String NEW_MESSAGE = "new_message";// 个人中心消息提示
	public static final String NEW_REWARD = "new_reward";// 个人中心消息提示

	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

	/**
	 * Comma-separated permission scope, joined into one string when the class is compiled.
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	public static final String ROOT_FILE_PATH = "/Telrano";
	public static final String PHOTO_PATH="/photo";
	
	
	/**
	 * Resolved once when the class loads; getPhotoDir instead rebuilds its path from the storage
	 * directory on every call.
	 */
	public static final String FILE_PATH = Environment
			.getExternalStorageDirectory().getPath()
			+ "/Telrano";
	
	
    public static String getPhotoDir(){
    	return Environment
    			.getExternalStorageDirectory()
    			+ "/Telrano/photo";
    }
	
}
