/*
 * Defines the action strings used for app-wide broadcasts and helpers that send them through a
 * Context. A receiver reacts only if it filters on the identical string. Constants repeats
 * new_message and new_reward with the same values, so a receiver for either constant matches both.
 */
package com.telrano.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BroadCastUtil {
	public static final String REFESH_ACCOUNT = "refresh_account";// 刷新账号页面信息
	public static final String REFESH_MAIN_STATUS = "refresh_main_status";//刷新主页认证
	
	public static final String BASIC_AUTHENTICATION = "basic_authentication";// 基础认证模块消息提示
	public static final String HIGH_AUTHENTICATION = "high_authentication";// 高级认证模块消息提示
	public static final String REFRESH_MYAUTH_BASIC = "refresh_myauth_basic";// 刷新 基础认证
	public static final String REFRESH_MYAUTH_HIGH= "refresh_myauth_high";// 刷新 高级认证
	public static final String MINE_MESSAGE_TIP = "mine_message_tip";// 个人中心消息提示
	public static final String NEW_MESSAGE = "new_message";// 个人中心消息提示
    
	
	public static final String CHANGE_PHOTO = "change_photo";

	public static final String UPDATE_SILDINGMENU = "update_sildingmenu";

	public static final String REFRESH_BILL_ORDER = "refresh_bill_order";

	public static final String REFRESH_MESSAGE = "refresh_message";
	public static final String REFRESH_MESSAGE_STATUS= "refresh_message_status";

	public static final String UPDATE_BILL = "update_bill";

	public static final String DO_LOGIN = "dologin";
	public static final String DO_LOGINOUT="do_loginout";

	public static final String NEW_REWARD = "new_reward";

	public static final String BILL_BROADCAST = "bill_broadcast";
	
	public static final String AUTO_LOGIN="auto_login";
	public static final String REFRESH_INSTALLMENT_BILL="refresh_installment_bill";
	
	public static final String REFRESH_WITHDRAW_SELECT="refresh_withdraw_select";
	public static final String REFRESH_WALLET_WITHDRAW_SELECT="refresh_wallet_withdraw_select";
	public static final String REFRESH_WITHDRAW_MYWALLET="refresh_withdraw_mywallet";
	
	public static final String UPDATE_DIVDATE="update_div";
	public static final String UPDATE_FINISH="update_finish";
	/**
	 * The value is cardList, not a snake_case form of the name, so receivers must use this
	 * constant rather than guessing the string.
	 */
	public static final String UPDATE_CARD_LIST="cardList";
	public static final String MINE_WALLET_UPDATE="mine_wallet_update";
	
	/**
	 * Shortcut that broadcasts REFESH_ACCOUNT without extras.
	 */
	public static void sendRefreshAccount(Context mContext) {
		Intent mIntent = new Intent(REFESH_ACCOUNT);
		mContext.sendBroadcast(mIntent);
	}
	
	public static void sendBasicAuth(Context mContext) {
		Intent mIntent = new Intent(BASIC_AUTHENTICATION);
		mContext.sendBroadcast(mIntent);
	}
	/**
	 * Logs the sending context's class and the action, then broadcasts a bare intent without
	 * extras.
	 */
	public static void sendBroadCast(Context mContext,String action){
		Log.d("发送广播", "detail:"+ mContext.getClass().getName()
				+ "   action:" + action);
		Intent mIntent = new Intent(action);
		mContext.sendBroadcast(mIntent);
	}
	/**
	 * Sends a caller-built intent, so the intent can carry extras or components that the
	 * string-only overload cannot.
	 */
	public static void sendBroadCast(Context mContext,Intent mIntent){
		mContext.sendBroadcast(mIntent);	
	}
}
