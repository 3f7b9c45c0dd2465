/*
 * Holds the server endpoint paths and protocol codes used by the HTTP transactions, plus the host
 * prefix and session cookie they share. Endpoint constants are relative paths. Callers append them
 * to kHostUrl, either through Uri.Builder in the transaction classes or through the get helpers
 * here, which prepend "http:/". createHost rewrites kHostUrl and the upload and avatar URLs
 * derived from it, so for a non-default server it must run before any URL is built. The cookie
 * field is one process-wide slot: transactions read it when sending and overwrite it when a
 * response carries a JSESSIONID.
 */
package com.telrano.protocol;

import org.apache.http.cookie.Cookie;

/**
 * Every member is static, so all callers see the same host and the same cookie.
 */
public class PtlConstDef {
	//注册
	public static final String REGISTER_URL = "api/v1/user/account/register";//用户注册
	//登录
	public static final String LOGIN_URL ="api/v1/user/account/newLogin";//用户登录
	//修改密码 忘记密码
	public static final String VERIFY_SMS_URL = "api/v1/user/account/verifySms";//短信验证
	public static final String FORGET_PWD_URL = "api/v1/user/account/forgotPwd";//修改密码
	//Send_SMS_URL
	public static final String SEND_SMS_URL = "api/v1/user/account/sendSms";
	//Find_Friends_ByPHONE_URL
	public static final String Find_Friends_ByPHONE_URL = "api/v1/user/account/queryIsAuthed";
	
	//查询我的信息
	public static final String QUERY_USER = "api/v1/user/myAccount/queryUser";
	//查询我的账单
	public static final String QUERY_ALLTRANS = "api/v1/user/myBill/queryAllTrans";//我的账单
	public static final String QUERYTRANSDETAIL = "api/v1/user/myBill/queryTransDetail";//账单详细
	//确认线下支付
	public static final String OFFINE_PAY_CONFIRM = "api/v1/user/myBill/offlinePayConfirm";//确认线下支付
	//查询账单消费详细:
	public static final String QUERY_CONSUME_RECORD = "api/v1/user/myBill/queryConsumerRecords";//查询账单消费详情
	//查询某一个订单 消费详细
	public static final String QUERY_USER_ORDER = "api/v1/user/myBill/queryUserOrder";//查询某一个订单 消费详细
	//查询账单分期列表
	public static final String QUERY_INSTALLMENT_RECORD = "api/v1/user/myBill/queryBillInstallmentRecord";//查询账单分期列表
	//账单单笔分期：
	public static final String SINGLE_INSTALLMENT ="api/v1/user/myBill/singleInstallment";// 账单单笔分期
	
	//查询所有分期
	public static final String QUERY_INSTALLMENT_DETAIL = "api/v1/user/myBill/queryInstallmentDetail";//查询分期详细
	//分期付款：
	public static final String SUBMIT_INSTALLMENT = "api/v1/user/myBill/submitInstallment";//分期付款
	public static final String QUERY_PINPIN_CONFIG = "api/v1/pinpinActivity/querySphd";
	
	//申请线上支付
	public static final String ONLINE_PAY_APPLY="api/v1/user/myBill/onlinePayApply";//申请线上支付
	
	
	//线上支付结果处理(通道完成后的对账结果处理)
	public static final String PROCESS_PAYMENT_RESULT = "api/v1/user/myBill/processPaymentResult";//线上支付结果处理(通道完成后的对账结果处理)
	
	//查询提现截止日期
	public static final String QUERY_WITHDRAW_INFO = "api/v1/user/myBill/queryWithdrawInfo";//查询提现截止日期
	
	//查询提现明细
	public static final String QUERY_WITHDRAW_DETAIL = "api/v1/user/myBill/queryWithdrawDetail";//查询提现明细
	//申请提现：
	public static final	String SUBMIT_WITHDRAW =	"api/v1/user/myBill/submitWithdraw";//申请提现
	//协议版本号
	public static final byte SGFTD_Version = 1;
	//查询某人消息
	public static final String QUERY_PUSH_MESSAGE = "api/v1/device/queryPushMessage";
	//查询未读消息
	public static final String QUERY_UNREAD_MESSAGE = "api/v1/device/queryUnreadMsg";
	public static final String CHECK_PAYPWD_URL = "api/v1/user/myAccount/verifyPayPwd";//验证支付密码是否正确
	/**
	 * Has the same verifySms name as VERIFY_SMS_URL, but sits under myAccount rather than account,
	 * so the two constants reach different endpoints.
	 */
	public static final String FOREGER_PASSWORD = "api/v1/user/myAccount/verifySms";
	public static final String FULL_REPAYMENT = "api/v1/user/myBill/fullRepayment";
	public static final String FOREGER_PAYPWD = "api/v1/user/myAccount/forgetPayPwd";
	public static final String AUTHSWITCH = "api/v1/user/authenticate/getAuthChsiSwitch";
	public static final String GET_ALL_BILL = "api/v1/user/myBill/queryTotal";
	//查询附近的线下商户
	public static final String QUERY_SURROUND_SHOP = "api/v1/user/myAccount/queryNearbyShop";
	//实名认证
	public static final String AUTH_REALNAME_URL = "api/v1/user/authenticate/saveAuthRealName";
	// 查询实名认证参数
	public static final String QUERY_REALNAME_URL = "api/v1/user/authenticate/queryAuthRealName";
	/**
	 * INPUT_INFO_BY_PERSON_URL, AUTH_SCHOOLROLL, MAN_URL and the literal in getSaveSchoolRoll all
	 * hold this same path as separate strings, so changing one leaves the others pointing at the
	 * old endpoint.
	 */
	public static final String INPUT_INFO_BY_PERSON_URL = "api/v1/user/authenticate/saveNewSecAuthChsi";
	public static final String AUTH_SCHOOLROLL = "api/v1/user/authenticate/saveNewSecAuthChsi";
	public static final String QUERY_SCHOOLROLL = "api/v1/user/authenticate/queryAuthSchoolRoll";
	public static final String QUERY_BRANCH_LIST = "api/v1/user/myBill/brabankNameList";
	
	//查询  其他认证
	public static final String QUERY_OTHER = "api/v1/user/authenticate/queryAuthOther";
	// 查询银行卡
	public static final String QUERY_CARD = "api/v1/user/authenticate/queryAuthCard";
	public static final String AUTH_CARD = "api/v1/user/authenticate/saveAuthCard" ;
	public static final String AUTH_OTHER = "api/v1/user/authenticate/saveAuthOther";
	public static final String AUTH_SUCCESS = "api/v1/user/authenticate/authSuccess";
	public static final String SAVE_PAY_PWD = "api/v1/user/myAccount/setPayPwd";            //保存支付密码
	public static final String ACCEPT_AUTH = "api/v1/user/authenticate/acceptAuth";     //同意授权             
	//保存登录密码
	public static final String SAVE_LOGIN_PWD = "api/v1/user/myAccount/updatePwd";
	//保存支付密码
	public static final String SAVE_PAYPWD_PWD = "api/v1/user/myAccount/updatePayPwd";
	//查询所有支持银行卡
	public static final String QUERY_ALL_AUTHCARD = "api/v1/user/card/queryAllAuthCard";
	//查询所有支持的学校列表
	public static final String QUERY_ALL_SCHOOL = "api/v1/user/authenticate/queryAllSchool";
	public static final String AUTH_CLASSMATE = "api/v1/user/authenticate/saveTwoAuthClassmate";
	public static final String QUERY_CLASSMATE = "api/v1/user/authenticate/queryAuthClassmate";
	
	//签约银行卡
	public static final String AddCard_URL = "api/v1/user/card/signCard";
	//查询签约银行卡
	public static final String QUERY_SIGN_CARD_DATA ="api/v1/user/card/queryAuthCard";
	
	//删除签约银行卡 
	public static final String UNBINDCARD="api/v1/user/card/cancelSignCard";
	
	/**
	 * Holds the same path as UNBINDCARD, so either name reaches the cancelSignCard endpoint.
	 */
	public static final String CANCELSIGNCARD_URL = "api/v1/user/card/cancelSignCard";
	
	//我的 查询 提现 钱包中余额
	public static final String QUERY_WALLET_BALANCE = "api/v1/user/myBill/queryWalletBalance";
	
	//我的 查询 提现 钱包 信息
	public static final String QUERY_WALLET_WITHDRAW_INFO = "api/v1/user/myBill/queryWalletWithdrawInfo";
	//我的 查询 提现 钱包 明细
	public static final String QUERY_WALLET_WITHDRAW_DETAIL = "api/v1/user/myBill/queryWalletWithdrawDetail";
	//申请 提现 钱包
	public static final String SUBMIT_WALLET_WITHDRAW = "api/v1/user/myBill/submitWalletWithdrawApply";
	/**
	 * Holds the same path as QUERY_SIGN_CARD_DATA.
	 */
	public static final String SINGLE_CARD = "api/v1/user/card/queryAuthCard";
	public static final String SUBMITSINGLEREPAY_URL = "api/v1/user/myBill/newSingleInstallment";
	public static final String SUBMITFULLREPAY_URL = "api/v1/user/myBill/newFullRepayment";
	public static final String MAN_URL = "api/v1/user/authenticate/saveNewSecAuthChsi";
	 /**
	  * Numerically equal to HTTP status 413.
	  */
	 public static final int CID_EXPIRE_ERROR_CODE = 413;
	public static final String XUEXIN_LOGIN_URL = "api/v1/user/authenticate/saveNewAuthChsi"; 
	/**
	 * The standard HTTP OK status.
	 */
	public static final int HTTP_SUCCESS = 200;
	/**
	 * 32767 is Short.MAX_VALUE, the largest value a short can hold, so the cast leaves it
	 * unchanged.
	 */
	public static final  short UInt16_Error_Value =(short) 32767;
	/**
	 * Transactions write this as resultCode into the error JSON they build when an error body is
	 * not valid JSON or when error code 2097154 is reported. Being negative, it cannot be mistaken
	 * for an HTTP status.
	 */
	public static final int HTTP_ERROR_MSG = -1024;
	public static String kHostUrl ="/api.lending.example/fyd";
	/**
	 * Switches later URLs to a new host: for Host "h", kHostUrl becomes "/h/fyd/", and LOCAL_HOST
	 * and Server_avator are rebuilt from it. Strings already obtained from the getters keep the
	 * old host.
	 */
	public static void createHost(String Host){
		if (Host != null) {
			kHostUrl = "/" + Host + "/fyd/";
			// LOCAL_HOST's own initializer ran only once, at class load, so it must be rebuilt
			// here or it keeps the default host. Server_avator is then copied from the new value
			// for the same reason.
			LOCAL_HOST = "http:/" + kHostUrl + "/upload";
			Server_avator = LOCAL_HOST;
		} else {
			// A null Host leaves kHostUrl, LOCAL_HOST and Server_avator at their current values.
			return;
		}
	}
	/**
	 * Each getter reads kHostUrl when it is called, so the result always reflects the latest
	 * createHost call.
	 */
	public static String getSaveRealName() {
		return "http:/"+ kHostUrl +"/"+AUTH_REALNAME_URL;
	}
	/**
	 * This literal equals AUTH_SCHOOLROLL and MAN_URL but is not read from them.
	 */
	public static String getSaveSchoolRoll() {
		return "http:/"+ kHostUrl +"/"+"api/v1/user/authenticate/saveNewSecAuthChsi";
	}
	public static String getSaveAuthOther() {
		return "http:/"+ kHostUrl +"/"+"api/v1/user/authenticate/saveAuthOther";
	}
	public static String getSavePay() {
		return "http:/"+ kHostUrl +"/"+"api/v1/user/card/signCard";
	}
	/**
	 * The path equals UPLOAD_USER_AVATAR.
	 */
	public static String getUploadAvatar_path() {
		return "http:/"+ kHostUrl +"/"+"api/v1/user/myAccount/uploadUserAvatar";
	}
	/**
	 * The path equals XUEXIN_LOGIN_URL.
	 */
	public static String getUploadXx() {
		return "http:/"+ kHostUrl +"/"+"api/v1/user/authenticate/saveNewAuthChsi";
	}

	/**
	 * Static fields initialize in textual order, so this line must stay below kHostUrl. Placed
	 * above it, kHostUrl would still be null and the value would read "http:/null/upload".
	 */
	public static String LOCAL_HOST ="http:/"+kHostUrl+"/upload";
	/**
	 * Starts equal to LOCAL_HOST. After that, getServer_avator returns whatever createHost last
	 * assigned.
	 */
	public static String Server_avator=LOCAL_HOST;
	public static String getServer_avator(){
		return Server_avator;
	}
	/**
	 * Starts null. Tranaction_QueryTaskDetail attaches it to its request, and each transaction
	 * here overwrites it with the first JSESSIONID cookie of a successful JSON response.
	 */
	public static Cookie cookie = null;
	/**
	 * Equals the literal 1 that the transactions pass to TransactionBase as their transaction
	 * type.
	 */
	public static final int TRANSACTION_TYPE_LOGIN = 1;
	//上传个人信息
	public static final String UPDATE_URL = "api/v1/user/myAccount/updateUser";
	//上传用户头像
	public static final String UPLOAD_USER_AVATAR = "api/v1/user/myAccount/uploadUserAvatar";
	//注册一个推送
	public static final String REGISTER_DEVICE  = "api/v1/device/reg";
	//获取所有未读消息
	public static final String QUERY_UNREAD_MESSAGE_COUNT = "api/v1/device/queryUnreadMsgCounts";
	//后台添加拼图活动信息
	public static final String TO_SHARE = "api/v1/pinpinActivity/toShare";
	//供后台领将
	public static final String RECEIVE_ACTIVITY_SER = "api/v1/device/receiveActivitySer";
	//查询拼拼活动用户数量
	public static final String GET_NUMBER_OFUSER = "api/v1/pinpinActivity/getNumberOfUser";
	public static final String GET_VALUE_BEFOR = "api/v1/pinpinActivity/getValuBefor";
	//查询所有的拼图碎片
	public static final String GET_MYCHIPS = "api/v1/pinpinActivity/getMyChips";
	//掷色子 
	public static final String GET_RANDOM_CARDNUM = "api/v1/pinpinActivity/getRandomCardNum";
	//查询获奖用户
	public static final String GET_WINNER_USER = "api/v1/pinpinActivity/getWinnerUser";
	//领取碎片
	public static final String GET_PRIZE = "api/v1/pinpinActivity/getPrize";
	//合成碎片
	public static final String GET_SYNTHETIC_CHIPS = "api/v1/pinpinActivity/getSyntheticChips";
	//删除碎片
	public static final String DELETE_CHIP= "api/v1/pinpinActivity/deleteChip";
	//删除已经合成的碎片及相关信息(一键清零)
	public static final String DELETE_SYNTHETIC_CHIP = "api/v1/pinpinActivity/deleteSyntheticChip";
	//返回现金
	public static final String GET_XIANJIN = "api/v1/pinpinActivity/xianjinpinpinActivitySer";
	public static final String QUERY_PINPIN_JGG = "api/v1/pinpinActivity/queryJgg";
	//任务列表
	public static final String MYTASK_DETAIL_URL="api/v1/user/task/queryDetail";
	public static final String MYTASK_URL="api/v1/user/task/query";
	/**
	 * Holds the same path as MYTASK_DETAIL_URL, and Tranaction_QueryTaskDetail builds its GET URL
	 * from this one.
	 */
	public static final String QUERY_DETAIL = "api/v1/user/task/queryDetail";
	public static final String SUBMITWITHDRAWAPPLY_URL = "api/v1/user/myBill/submitWithdrawApply";
	//我的 查询  账单所有  相关的 核算
	public static final String QUERY_USER_BILL = "api/v1/user/myBill/queryUserBill";
	public static final String QUERY_USERBILL_ONE = "api/v1/user/myBill/queryUserBillOne";
	
	public static final String Submit_AUTOREPAY = "api/v1/user/myBill/autoRepayment";
	public static final String  QUERY_AUTOREPAY= "api/v1/user/myBill/queryAutoRepayment";
	//addReCommended
	public static final String AddReCommended = "api/v1/user/account/addRecommended";
	//查询奖励
	public static final String FINDWALLETREWARD = "api/v1/user/account/findWalletReward";
	public static final String DELETE_AUTH_OTHER_IMG = "api/v1/user/authenticate/deleteAuthOtherImg";
}
