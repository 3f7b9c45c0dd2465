/*
 * Sends requests through one shared pair of engines. A caller passes a request code, a PtlCallBack
 * and a JSONObject body to a request method. That method wraps the body in its own Transaction
 * subclass built on the shared TransactionEngine and HttpEngine, registers the callback with the
 * DispatchMessage singleton, makes that dispatcher the transaction's listener, then starts the
 * transaction and returns its short id. The single instance owns both engines from class
 * initialization until shutdown, which stops them and clears the instance. The callback helpers
 * only forward to the dispatcher, which holds all listener state.
 */
package com.telrano.engine;

import com.telrano.protocol.Tranaction_QueryTaskDetail;
import com.telrano.protocol.Tranaction_TradDetail;
import com.telrano.protocol.Tranaction_addRecommended;
import com.telrano.protocol.Transaction_AcceptAuth;
import com.telrano.protocol.Transaction_Addfriends;
import com.telrano.protocol.Transaction_AuthCard_Success;
import com.telrano.protocol.Transaction_AutoPostRePay;
import com.telrano.protocol.Transaction_AutoRepay;
import com.telrano.protocol.Transaction_CheckPayPwd;
import com.telrano.protocol.Transaction_Delete_AuthOther_img;
import com.telrano.protocol.Transaction_Delete_Chips;
import com.telrano.protocol.Transaction_Delete_Synthetic_Chips;
import com.telrano.protocol.Transaction_FINDWALLENTREWARD;
import com.telrano.protocol.Transaction_FindFrindsByPhone;
import com.telrano.protocol.Transaction_FogetPwd;
import com.telrano.protocol.Transaction_ForgetPayPwd;
import com.telrano.protocol.Transaction_Full_Repayment;
import com.telrano.protocol.Transaction_GetSingleCard;
import com.telrano.protocol.Transaction_Get_MyChips;
import com.telrano.protocol.Transaction_Get_NumberOfuser;
import com.telrano.protocol.Transaction_Get_Prize;
import com.telrano.protocol.Transaction_Get_Random_CardNum;
import com.telrano.protocol.Transaction_Get_Synthetic_Chips;
import com.telrano.protocol.Transaction_Get_UserBill;
import com.telrano.protocol.Transaction_Get_Values_befor;
import com.telrano.protocol.Transaction_Get_Winner_User;
import com.telrano.protocol.Transaction_Get_Xianjin;
import com.telrano.protocol.Transaction_Login;
import com.telrano.protocol.Transaction_MyTask;
import com.telrano.protocol.Transaction_MyTaskDetail;
import com.telrano.protocol.Transaction_OflinePayConfirm;
import com.telrano.protocol.Transaction_OnlinePayApply;
import com.telrano.protocol.Transaction_ProcessPaymentResult;
import com.telrano.protocol.Transaction_QueryAllAuthCard;
import com.telrano.protocol.Transaction_QueryAllSchool;
import com.telrano.protocol.Transaction_QueryAllTrans;
import com.telrano.protocol.Transaction_QueryAuthCard;
import com.telrano.protocol.Transaction_QueryAuthClassmate;
import com.telrano.protocol.Transaction_QueryAuthOther;
import com.telrano.protocol.Transaction_QueryAuthRealName;
import com.telrano.protocol.Transaction_QueryAuthSchoolRoll;
import com.telrano.protocol.Transaction_QueryBranchList;
import com.telrano.protocol.Transaction_QueryConsumeRecord;
import com.telrano.protocol.Transaction_QueryNearbyByShop;
import com.telrano.protocol.Transaction_QueryPushMessage;
import com.telrano.protocol.Transaction_QueryUnReadMessage;
import com.telrano.protocol.Transaction_QueryUnreadMessageCount;
import com.telrano.protocol.Transaction_QueryUser;
import com.telrano.protocol.Transaction_QueryUserBill;
import com.telrano.protocol.Transaction_QueryUserOrder;
import com.telrano.protocol.Transaction_QueryWalletBalance;
import com.telrano.protocol.Transaction_QueryWalletWithDrawDetail;
import com.telrano.protocol.Transaction_QueryWalletWithDrawInfo;
import com.telrano.protocol.Transaction_QueryWithDrawInfo;
import com.telrano.protocol.Transaction_Query_InstallmentDetail;
import com.telrano.protocol.Transaction_Query_InstallmentRecord;
import com.telrano.protocol.Transaction_Query_Pinpin_Config;
import com.telrano.protocol.Transaction_Query_Pinpin_Jgg;
import com.telrano.protocol.Transaction_Query_SignCard;
import com.telrano.protocol.Transaction_Query_UserBillOne;
import com.telrano.protocol.Transaction_Query_withdraw_Detail;
import com.telrano.protocol.Transaction_ReceiveActivitySer;
import com.telrano.protocol.Transaction_RegistDivice;
import com.telrano.protocol.Transaction_Register;
import com.telrano.protocol.Transaction_SaveAuthCard;
import com.telrano.protocol.Transaction_SaveAuthClassmate;
import com.telrano.protocol.Transaction_SaveAuthOther;
import com.telrano.protocol.Transaction_SaveAuthRealName;
import com.telrano.protocol.Transaction_SaveAuthSchoolRoll;
import com.telrano.protocol.Transaction_SavePayPwd;
import com.telrano.protocol.Transaction_SendSms;
import com.telrano.protocol.Transaction_Single_installment;
import com.telrano.protocol.Transaction_SubmitSingle;
import com.telrano.protocol.Transaction_Submit_installment;
import com.telrano.protocol.Transaction_Submit_wallet_withdraw;
import com.telrano.protocol.Transaction_Submit_withdraw;
import com.telrano.protocol.Transaction_SumbitFullRepay;
import com.telrano.protocol.Transaction_SumitWithDrawApply;
import com.telrano.protocol.Transaction_To_Share;
import com.telrano.protocol.Transaction_UpdatePwd;
import com.telrano.protocol.Transaction_UpdatePwdPay;
import com.telrano.protocol.Transaction_UpdateUser;
import com.telrano.protocol.Transaction_VSMS;
import com.telrano.protocol.Transaction_VerifySms;
import com.telrano.protocol.Transaction_XUEXINLOGIN;
import com.telrano.protocol.Transaction_authSwitch;
import com.telrano.protocol.Transaction_saveNewSecAuthChsi;
import com.telrano.protocol.Transaction_unbind;
import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.task.Transaction;
import com.sylerix.netEngine.framework.task.TransactionEngine;

import org.json.JSONObject;

/**
 * 
 * 发起请求的Engine
 * 
 * 
 */
public class HttpDataEngine {

	/**
	 * Shared by all transactions built here. Each one is constructed with this engine and then
	 * started on it through beginTransaction, so work from every request method goes to this one
	 * engine until shutdown nulls it.
	 */
	private TransactionEngine mTransactionEngine;
	/**
	 * Passed to every transaction constructor as its HTTP layer. This class itself only returns it
	 * from getHttpEngine and stops it in shutdown.
	 */
	private HttpEngine mDdProtocolEngin;

	/**
	 * Created eagerly when the class is initialized, so the first getInstance call needs no
	 * synchronization. It is not final because shutdown sets it to null, and nothing here assigns
	 * it again.
	 */
	private static HttpDataEngine mInstance = new HttpDataEngine();

	/**
	 * Returns the single instance, or null once shutdown has run, because no code path rebuilds
	 * it. Callers that can run after shutdown must check for null.
	 */
	public static HttpDataEngine getInstance() {
		return mInstance;
	}

	/**
	 * Private, so mInstance is the only instance there can be. Both engines are created here and
	 * are replaced only by shutdown setting them to null.
	 */
	private HttpDataEngine() {
		mTransactionEngine = new TransactionEngine();
		mDdProtocolEngin = new HttpEngine();
	}

	/**
	 * Lets other code use the same HttpEngine instance that every transaction built here receives,
	 * rather than creating a second one.
	 */
	public HttpEngine getHttpEngine() {
		return mDdProtocolEngin;
	}

	/**
	 * Returns the engine that beginTransaction starts transactions on. After shutdown this is
	 * null.
	 */
	public TransactionEngine getTransactionEngine() {
		return mTransactionEngine;
	}

	/**
	 * Starts t on the shared engine and then reads its id, so the caller gets the short id of the
	 * transaction it just queued. Every request method ends with this call. t must be non-null,
	 * since getId is called on it.
	 */
	public short beginTransaction(Transaction t) {
		mTransactionEngine.beginTransaction(t);
		return t.getId();
	}

	/**
	 * Forwards to the DispatchMessage singleton. The request methods also call addListener
	 * themselves, so a callback passed to them does not need to be added here first.
	 */
	public void addCallBack(PtlCallBack callback) {
		DispatchMessage.Instance().addListener(callback);
	}

	/**
	 * The request methods never remove the callbacks they add. This method, or removeAllCallBack,
	 * is the only way shown here to detach one from the dispatcher.
	 */
	public void removeCallBack(PtlCallBack callback) {
		DispatchMessage.Instance().removeListener(callback);
	}

	/**
	 * Reports the dispatcher's listener count. That count covers callbacks added both through
	 * addCallBack and through every request method.
	 */
	public int getCallBackSize() {
		return DispatchMessage.Instance().listenerCount();
	}

	/**
	 * Clears every listener on the dispatcher, including callbacks registered for other requests,
	 * not only the caller's own.
	 */
	public void removeAllCallBack() {
		DispatchMessage.Instance().removeAllListener();
	}

	/**
	 * Every request method below follows the same steps: build a request-specific transaction from
	 * the shared engines and json, register callback with the dispatcher, make the dispatcher the
	 * listener, attach requestCode, start the transaction, and return its id. json is passed to
	 * the constructor unchanged and is neither read nor checked here.
	 */
	public short AuthSwitch(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		// Both shared engines go into the constructor, so the transaction works with the same
		// TransactionEngine it is later started on, and with the single HttpEngine.
		Transaction_authSwitch mTransaction = new Transaction_authSwitch(
				mTransactionEngine, mDdProtocolEngin, json);
		// The callback is added to the shared dispatcher, not to the transaction, so one
		// dispatcher serves all requests. This method does not remove it afterwards.
		DispatchMessage.Instance().addListener(callback);
		// The dispatcher, not callback, becomes the transaction's listener. That is why callback
		// has to be registered with the dispatcher in the step before.
		mTransaction.setListener(DispatchMessage.Instance());
		// requestCode is stored on the transaction as its user context. It can be any Object the
		// caller chooses, and nothing in this class reads it back.
		mTransaction.SetUserContext(requestCode);
		// Listener and context are set before the transaction reaches the engine, so both are in
		// place before it runs. Starting it earlier would run a transaction whose listener and
		// context are not yet set.
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Login. Its callback joins any callbacks from earlier requests that are
	 * still registered with the shared dispatcher.
	 */
	public short doLogin(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Login mTransaction = new Transaction_Login(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);
		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Builds a Transaction_saveNewSecAuthChsi from json. This method is the only entry point here
	 * for that transaction type.
	 */
	public short manInput(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_saveNewSecAuthChsi mTransaction = new Transaction_saveNewSecAuthChsi(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);
		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Uses Tranaction_QueryTaskDetail, spelled as in its import. json goes straight to its
	 * constructor.
	 */
	public short getTaskDetail(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Tranaction_QueryTaskDetail mTransaction = new Tranaction_QueryTaskDetail(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);
		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}
	
	
	/**
	 * Starts a Transaction_unbind. A null callback is passed to the dispatcher as it is, because
	 * no request method here checks its arguments.
	 */
	public short unbindcard(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_unbind mTransaction = new Transaction_unbind(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);
		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}
	

	/**
	 * Starts a Transaction_UpdateUser. What json must contain is decided by that type, not checked
	 * here.
	 */
	public short UpdateUser(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_UpdateUser mTransaction = new Transaction_UpdateUser(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);
		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Builds a Transaction_XUEXINLOGIN, the same type that LoginXuexin and HandInfo build. These
	 * three calls differ only in the json and requestCode the caller supplies.
	 */
	public short doRegisterXueXin(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_XUEXINLOGIN mTransaction = new Transaction_XUEXINLOGIN(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);
		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Register. It is a separate type from the Transaction_XUEXINLOGIN used
	 * by doRegisterXueXin.
	 */
	public short doRegister(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Register mTransaction = new Transaction_Register(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);
		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Runs exactly the same steps with the same Transaction_CheckPayPwd type as CheckPayPwd, so
	 * either method starts the same kind of transaction.
	 */
	public short CheckPay(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_CheckPayPwd mTransaction = new Transaction_CheckPayPwd(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);
		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Uses Transaction_Get_UserBill. This differs from Transaction_QueryUserBill in
	 * Query_User_Bill and Transaction_Query_UserBillOne in Query_UserBill_One.
	 */
	public short getAllUserBill(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Get_UserBill mTransaction = new Transaction_Get_UserBill(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);
		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_FindFrindsByPhone, with json passed through unchanged.
	 */
	public short FindFriendsByPhone(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_FindFrindsByPhone mTransaction = new Transaction_FindFrindsByPhone(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Same type and steps as CheckPay. The returned id is still unique to this call's transaction,
	 * because a new object is built on each call.
	 */
	public short CheckPayPwd(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_CheckPayPwd mTransaction = new Transaction_CheckPayPwd(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);
		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_SumitWithDrawApply. This type differs from the ones started by
	 * Submit_Withdraw and Submit_WalletWithdraw.
	 */
	public short getMoney(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_SumitWithDrawApply mTransaction = new Transaction_SumitWithDrawApply(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Addfriends. FindFriendsByPhone uses its own, separate transaction type.
	 */
	public short AddFriends(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Addfriends mTransaction = new Transaction_Addfriends(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Builds a Transaction_SubmitSingle from json.
	 */
	public short MutiGiveMoney(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_SubmitSingle mTransaction = new Transaction_SubmitSingle(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Shares Transaction_XUEXINLOGIN with doRegisterXueXin and HandInfo.
	 */
	public short LoginXuexin(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_XUEXINLOGIN mTransaction = new Transaction_XUEXINLOGIN(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Also builds Transaction_XUEXINLOGIN. Only the caller's json distinguishes this request from
	 * LoginXuexin.
	 */
	public short HandInfo(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_XUEXINLOGIN mTransaction = new Transaction_XUEXINLOGIN(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_MyTask. Select_MyTask uses Transaction_MyTaskDetail, and getTaskDetail
	 * uses yet another type.
	 */
	public short Query_MyTask(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_MyTask mTransaction = new Transaction_MyTask(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}
	/**
	 * Starts a Transaction_MyTaskDetail.
	 */
	public short Select_MyTask(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_MyTaskDetail mTransaction = new Transaction_MyTaskDetail(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Uses Transaction_SumbitFullRepay, a separate type from the Transaction_Full_Repayment
	 * started by Submit_FullRepayment.
	 */
	public short payAllMoney(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_SumbitFullRepay mTransaction = new Transaction_SumbitFullRepay(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_AutoRepay. AutoPostRepay below uses Transaction_AutoPostRePay, and the
	 * two share nothing here beyond the engines and the dispatcher.
	 */
	public short AutoGetRepay(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_AutoRepay mTransaction = new Transaction_AutoRepay(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_AutoPostRePay. Nothing in this class orders it after AutoGetRepay.
	 */
	public short AutoPostRepay(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_AutoPostRePay mTransaction = new Transaction_AutoPostRePay(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Uses Transaction_QueryAllAuthCard. Query_AuthCard and GetSingleCard each use their own card
	 * types.
	 */
	public short GetAllCardList(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryAllAuthCard mTransaction = new Transaction_QueryAllAuthCard(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryAllTrans. GetTransDetail uses Tranaction_TradDetail for a single
	 * entry.
	 */
	public short GetAllTrans(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryAllTrans mTransaction = new Transaction_QueryAllTrans(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Uses Tranaction_TradDetail, spelled as in its import.
	 */
	public short GetTransDetail(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Tranaction_TradDetail mTransaction = new Tranaction_TradDetail(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_GetSingleCard.
	 */
	public short GetSingleCard(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_GetSingleCard mTransaction = new Transaction_GetSingleCard(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Each Save_Auth method has a Query_Auth counterpart. They run as independent transactions, so
	 * a query follows a save only if the caller waits for the save's callback before starting it.
	 */
	public short Save_AuthRealName(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_SaveAuthRealName mTransaction = new Transaction_SaveAuthRealName(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_SaveAuthSchoolRoll. Query_AuthSchoolRoll reads through its own type.
	 */
	public short Save_AuthSchoolRoll(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_SaveAuthSchoolRoll mTransaction = new Transaction_SaveAuthSchoolRoll(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_FINDWALLENTREWARD.
	 */
	public short findWalletReward(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_FINDWALLENTREWARD mTransaction = new Transaction_FINDWALLENTREWARD(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Uses Tranaction_addRecommended.
	 */
	public short addRecommended(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Tranaction_addRecommended mTransaction = new Tranaction_addRecommended(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_SaveAuthCard. AuthCard_Success and Query_AuthCard use other types.
	 */
	public short Save_AuthCard(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_SaveAuthCard mTransaction = new Transaction_SaveAuthCard(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_SaveAuthOther. Delete_AuthOther_Img uses a separate delete type.
	 */
	public short Save_AuthOther(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_SaveAuthOther mTransaction = new Transaction_SaveAuthOther(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_SaveAuthClassmate.
	 */
	public short Save_AuthClassmate(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_SaveAuthClassmate mTransaction = new Transaction_SaveAuthClassmate(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryAuthRealName.
	 */
	public short Query_AuthRealName(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryAuthRealName mTransaction = new Transaction_QueryAuthRealName(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryAuthSchoolRoll.
	 */
	public short Query_AuthSchoolRoll(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryAuthSchoolRoll mTransaction = new Transaction_QueryAuthSchoolRoll(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryAuthCard.
	 */
	public short Query_AuthCard(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryAuthCard mTransaction = new Transaction_QueryAuthCard(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryAuthOther.
	 */
	public short Query_AuthOther(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryAuthOther mTransaction = new Transaction_QueryAuthOther(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryAuthClassmate.
	 */
	public short Query_AuthClassmate(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryAuthClassmate mTransaction = new Transaction_QueryAuthClassmate(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryUser. UpdateUser writes through Transaction_UpdateUser.
	 */
	public short Query_User_Detail(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryUser mTransaction = new Transaction_QueryUser(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Delete_AuthOther_img.
	 */
	public short Delete_AuthOther_Img(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Delete_AuthOther_img mTransaction = new Transaction_Delete_AuthOther_img(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Uses Transaction_UpdatePwdPay. Save_pay_pwd and ForgetPaypwd each use their own pay-password
	 * types.
	 */
	public short Change_pay_pwd(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_UpdatePwdPay mTransaction = new Transaction_UpdatePwdPay(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_SavePayPwd.
	 */
	public short Save_pay_pwd(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_SavePayPwd mTransaction = new Transaction_SavePayPwd(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_UpdatePwd, which is separate from the pay-password types above.
	 */
	public short UpdatePwd(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_UpdatePwd mTransaction = new Transaction_UpdatePwd(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);
		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);

	}

	/**
	 * Starts a Transaction_QueryUserBill.
	 */
	public short Query_User_Bill(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryUserBill mTransaction = new Transaction_QueryUserBill(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_OnlinePayApply. OfflinePayConfirm and Process_Payment_Result use other
	 * types.
	 */
	public short OnlinePayApply(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_OnlinePayApply mTransaction = new Transaction_OnlinePayApply(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryAllSchool.
	 */
	public short Query_All_School(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryAllSchool mTransaction = new Transaction_QueryAllSchool(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Uses Transaction_OflinePayConfirm, spelled as in its import.
	 */
	public short OfflinePayConfirm(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_OflinePayConfirm mTransaction = new Transaction_OflinePayConfirm(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_AcceptAuth.
	 */
	public short Accept_Auth(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_AcceptAuth mTransaction = new Transaction_AcceptAuth(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_SendSms. VeSms and Verify_Sms each start a different type.
	 */
	public short Send_Sms(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_SendSms mTransaction = new Transaction_SendSms(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Uses Transaction_VSMS, which is not the Transaction_VerifySms type that Verify_Sms starts.
	 */
	public short VeSms(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_VSMS mTransaction = new Transaction_VSMS(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_ForgetPayPwd.
	 */
	public short ForgetPaypwd(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_ForgetPayPwd mTransaction = new Transaction_ForgetPayPwd(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_VerifySms. Nothing here links it to an earlier Send_Sms call.
	 */
	public short Verify_Sms(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_VerifySms mTransaction = new Transaction_VerifySms(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Uses Transaction_FogetPwd, spelled as in its import.
	 */
	public short Foget_Pwd(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_FogetPwd mTransaction = new Transaction_FogetPwd(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryUserOrder.
	 */
	public short Query_User_Order(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryUserOrder mTransaction = new Transaction_QueryUserOrder(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Query_InstallmentDetail.
	 */
	public short Query_Installment_detail(Object requestCode,
			PtlCallBack callback, JSONObject json) {
		Transaction_Query_InstallmentDetail mTransaction = new Transaction_Query_InstallmentDetail(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Full_Repayment.
	 */
	public short Submit_FullRepayment(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Full_Repayment mTransaction = new Transaction_Full_Repayment(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_ProcessPaymentResult.
	 */
	public short Process_Payment_Result(Object requestCode,
			PtlCallBack callback, JSONObject json) {
		Transaction_ProcessPaymentResult mTransaction = new Transaction_ProcessPaymentResult(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Submit_installment. Submit_Single_Installment uses
	 * Transaction_Single_installment.
	 */
	public short Submit_Installment(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Submit_installment mTransaction = new Transaction_Submit_installment(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Single_installment.
	 */
	public short Submit_Single_Installment(Object requestCode,
			PtlCallBack callback, JSONObject json) {
		Transaction_Single_installment mTransaction = new Transaction_Single_installment(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Query_InstallmentRecord.
	 */
	public short Query_BillInstallment_Record(Object requestCode,
			PtlCallBack callback, JSONObject json) {
		Transaction_Query_InstallmentRecord mTransaction = new Transaction_Query_InstallmentRecord(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Query_UserBillOne.
	 */
	public short Query_UserBill_One(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Query_UserBillOne mTransaction = new Transaction_Query_UserBillOne(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Query_SignCard.
	 */
	public short Query_SignCardData(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Query_SignCard mTransaction = new Transaction_Query_SignCard(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_AuthCard_Success.
	 */
	public short AuthCard_Success(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_AuthCard_Success mTransaction = new Transaction_AuthCard_Success(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryConsumeRecord.
	 */
	public short Query_Consume_Record(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryConsumeRecord mTransaction = new Transaction_QueryConsumeRecord(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Uses Transaction_RegistDivice, spelled as in its import.
	 */
	public short registerDevice(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_RegistDivice mTransaction = new Transaction_RegistDivice(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryPushMessage.
	 */
	public short Query_PushMessage(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryPushMessage mTransaction = new Transaction_QueryPushMessage(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryUnreadMessageCount. Query_UnReadMessage uses a type whose name
	 * differs only in letter case.
	 */
	public short Query_UnReadMessageCount(Object requestCode,
			PtlCallBack callback, JSONObject json) {
		Transaction_QueryUnreadMessageCount mTransaction = new Transaction_QueryUnreadMessageCount(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryUnReadMessage.
	 */
	public short Query_UnReadMessage(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryUnReadMessage mTransaction = new Transaction_QueryUnReadMessage(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_ReceiveActivitySer.
	 */
	public short ReveiceActivitySer(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_ReceiveActivitySer mTransaction = new Transaction_ReceiveActivitySer(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Submit_withdraw. Submit_WalletWithdraw uses
	 * Transaction_Submit_wallet_withdraw instead.
	 */
	public short Submit_Withdraw(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Submit_withdraw mTransaction = new Transaction_Submit_withdraw(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Query_withdraw_Detail.
	 */
	public short Query_Withdraw_Detail(Object requestCode,
			PtlCallBack callback, JSONObject json) {
		Transaction_Query_withdraw_Detail mTransaction = new Transaction_Query_withdraw_Detail(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryWithDrawInfo. Query_Wallet_WithdrawInfo uses the wallet variant.
	 */
	public short Query_Withdraw_Info(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryWithDrawInfo mTransaction = new Transaction_QueryWithDrawInfo(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryBranchList.
	 */
	public short Query_BranchList(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryBranchList mTransaction = new Transaction_QueryBranchList(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryNearbyByShop.
	 */
	public short Query_NearByShop(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryNearbyByShop mTransaction = new Transaction_QueryNearbyByShop(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryWalletWithDrawInfo.
	 */
	public short Query_Wallet_WithdrawInfo(Object requestCode,
			PtlCallBack callback, JSONObject json) {
		Transaction_QueryWalletWithDrawInfo mTransaction = new Transaction_QueryWalletWithDrawInfo(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Submit_wallet_withdraw.
	 */
	public short Submit_WalletWithdraw(Object requestCode,
			PtlCallBack callback, JSONObject json) {
		Transaction_Submit_wallet_withdraw mTransaction = new Transaction_Submit_wallet_withdraw(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryWalletBalance.
	 */
	public short Query_WalletBudge(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_QueryWalletBalance mTransaction = new Transaction_QueryWalletBalance(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_QueryWalletWithDrawDetail.
	 */
	public short Query_WalletWithDrawDetail(Object requestCode,
			PtlCallBack callback, JSONObject json) {
		Transaction_QueryWalletWithDrawDetail mTransaction = new Transaction_QueryWalletWithDrawDetail(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	
	/**
	 * Starts a Transaction_Query_Pinpin_Jgg. Query_PinPin_Config uses
	 * Transaction_Query_Pinpin_Config.
	 */
	public short Query_PinPin_Jgg(Object requestCode,
			PtlCallBack callback, JSONObject json) {
		Transaction_Query_Pinpin_Jgg mTransaction = new Transaction_Query_Pinpin_Jgg(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}
	
	/**
	 * Starts a Transaction_Get_MyChips. Delete_Chips uses its own type.
	 */
	public short Get_MyChips(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Get_MyChips mTransaction = new Transaction_Get_MyChips(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Get_Prize.
	 */
	public short Get_Prize(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Get_Prize mTransaction = new Transaction_Get_Prize(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Get_Random_CardNum.
	 */
	public short Get_Random_Card(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Get_Random_CardNum mTransaction = new Transaction_Get_Random_CardNum(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Get_Synthetic_Chips. Delete_Synthetic_Chips uses its own type.
	 */
	public short Get_Synthetic_Chips(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Get_Synthetic_Chips mTransaction = new Transaction_Get_Synthetic_Chips(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Get_Values_befor.
	 */
	public short Get_Value_Befor(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Get_Values_befor mTransaction = new Transaction_Get_Values_befor(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Delete_Chips.
	 */
	public short Delete_Chips(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Delete_Chips mTransaction = new Transaction_Delete_Chips(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Delete_Synthetic_Chips.
	 */
	public short Delete_Synthetic_Chips(Object requestCode,
			PtlCallBack callback, JSONObject json) {
		Transaction_Delete_Synthetic_Chips mTransaction = new Transaction_Delete_Synthetic_Chips(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Query_Pinpin_Config.
	 */
	public short Query_PinPin_Config(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Query_Pinpin_Config mTransaction = new Transaction_Query_Pinpin_Config(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Get_Winner_User.
	 */
	public short Get_Winner_User(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Get_Winner_User mTransaction = new Transaction_Get_Winner_User(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Get_NumberOfuser.
	 */
	public short Get_Number_ofUser(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Get_NumberOfuser mTransaction = new Transaction_Get_NumberOfuser(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_Get_Xianjin.
	 */
	public short Get_XianJin(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_Get_Xianjin mTransaction = new Transaction_Get_Xianjin(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}

	/**
	 * Starts a Transaction_To_Share. Like every request method, it returns the id from
	 * beginTransaction.
	 */
	public short To_Share(Object requestCode, PtlCallBack callback,
			JSONObject json) {
		Transaction_To_Share mTransaction = new Transaction_To_Share(
				mTransactionEngine, mDdProtocolEngin, json);
		DispatchMessage.Instance().addListener(callback);

		mTransaction.setListener(DispatchMessage.Instance());
		mTransaction.SetUserContext(requestCode);
		return beginTransaction(mTransaction);
	}
	
	/**
	 * Stops both engines and drops the singleton. It does not touch the dispatcher, so callbacks
	 * stay registered there unless removeAllCallBack is called.
	 */
	public void shutdown() {
		// Cleared first, so getInstance returns null from here on. The field is only assigned at
		// class initialization, so the singleton is never rebuilt.
		mInstance = null;
		// The null checks let a repeated shutdown call skip engines that the first call already
		// stopped and cleared.
		if (mTransactionEngine != null) {
			mTransactionEngine.shutdown();
			// After this, a request method called through a kept reference reaches
			// beginTransaction with a null engine.
			mTransactionEngine = null;
		}

		// The HTTP engine is stopped second, after the transaction engine.
		if (mDdProtocolEngin != null) {
			mDdProtocolEngin.shutdown();
			// Nulled so a repeated shutdown call does not stop it again. getHttpEngine returns
			// null from here on.
			mDdProtocolEngin = null;
		}
	}
}
