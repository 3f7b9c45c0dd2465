/*
 * Runs a cash-withdrawal screen with two modes, chosen by the "activity" intent extra: "main" or
 * any other value. On create it registers five transaction codes on one shared callback and
 * requests the user's bound card. The card reply then triggers a limits query for the current
 * mode. Submitting opens a six-digit password dialog, and entering the sixth digit sends one of
 * two withdrawal requests; success opens a result screen and broadcasts refresh events. The card
 * fields, and the label "未绑定" that marks no bound card, are shared by the network callback, the
 * click handler and onActivityResult.
 */
package com.telrano.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.AddCard;
import com.telrano.bean.AuthCard;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.BroadCastUtil;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;
import com.telrano.util.Utils;
import com.telrano.view.PasswordInputView2;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoneyTActivity extends BaseTActivity {
    private TextView tvWithDrawIntroduce;
    private TextView get_money_shuoming;
    private TextView name_text_get_money;
    private TextView get_money_ok;
    private TextView put_edit_get_money;
    private TextView right_record;
    private TextView head_text;
    private EditText put_edit_money;
    private RelativeLayout left_image_menu_e;
    private RelativeLayout bank_name_text;
    /**
     * Id of the selected bank card, sent as refCardId. It is null until a card reply or an
     * activity result sets it, and the card row checks whether it is empty to choose between
     * adding a card and changing one.
     */
    public String cardId;
    /**
     * Read from the "activity" extra in initView. "main" selects the credit flow (GETMONEY,
     * QUERY_WITHDRAW_DETAIL); any other value selects the wallet flow (SUBMIT_WALLET_WITHDRAW,
     * QUERY_WALLET_WITHDRAW_DETAIL).
     */
    public String activityName;
    AddCard bean;
    private TextView bill_data;
    private TextView bill_money;
    /**
     * Password dialog built by showSubmitDialog. The two success branches of callBack call dismiss
     * on it, so they rely on a submit having created it first.
     */
    Dialog dialog;
    Dialog mDialog;
    private TextView submit_recode_e;
    private ImageView bankmark;
    private ImageView relative_right_money;
    private TextView money_name_text;
    /**
     * Raw card number and account holder name, sent in withdrawal requests and passed as extras to
     * the success screen; both stay null while no card with bank details is known.
     */
    public String cardNum;
    public String cardName;
    /**
     * Two fixed decimals with at least one integer digit, e.g. 1234.5 becomes "1234.50" and 0.5
     * becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Request codes that match case 1 and case 2 in onActivityResult; CHANGE_CARD is the one used
     * when opening the change-card screen.
     */
    public static int BIND_CODE = 1;
    public static int CHANGE_CARD = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before initView looks up views, and initView
        // must read activityName before initdatas starts requests whose replies branch on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_getmoney);
        initView();
        initdatas();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initView() {
        // Looks up every view, attaches the shared click listener, and sets the title and record
        // link according to the mode.
        tvWithDrawIntroduce = (TextView) findViewById(R.id.tv_withdraw_introduce);
        get_money_shuoming = (TextView) findViewById(R.id.get_money_shuoming);
        name_text_get_money = (TextView) findViewById(R.id.name_text_get_money);
        get_money_ok = (TextView) findViewById(R.id.get_money_ok);
        put_edit_get_money = (TextView) findViewById(R.id.put_edit_get_money);
        put_edit_money = (EditText) findViewById(R.id.put_edit_money);
        bill_data = (TextView) findViewById(R.id.bill_data_dis);
        bill_money = (TextView) findViewById(R.id.bill_money);
        right_record = (TextView) findViewById(R.id.submit_recode_e);
        head_text = (TextView) findViewById(R.id.middle_title_text_e);
        left_image_menu_e = (RelativeLayout) findViewById(R.id.left_image_menu_e);
        bank_name_text = (RelativeLayout) findViewById(R.id.bank_name_text);
        bankmark = (ImageView) findViewById(R.id.image_btn_one_get_money);
        bank_name_text.setOnClickListener(mOnClick);
        get_money_ok.setOnClickListener(mOnClick);
        right_record.setOnClickListener(mOnClick);
        relative_right_money = (ImageView) findViewById(R.id.image_btn_two_money);
        activityName = getIntent().getStringExtra("activity");
        LogUtil.v("ass", "" + activityName);
        // Only the "main" mode shows the withdrawal-record link in the header.
        if (activityName.equals("main")) {
            right_record.setVisibility(View.VISIBLE);
            right_record.setOnClickListener(mOnClick);
            head_text.setText("额度提现");
        } else {
            right_record.setVisibility(View.GONE);
            head_text.setText("钱包提现");
        }
        left_image_menu_e.setOnClickListener(mOnClick);
        tvWithDrawIntroduce.setOnClickListener(mOnClick);
        //点击清除按钮
        relative_right_money.setOnClickListener(mOnClick);
        setImageView(R.drawable.selector_cancal_btn_bg, relative_right_money);
        // Base-class helper that links the clear icon to the amount field.
        setEditChangeListener(relative_right_money, put_edit_money);
    }

    @Override
    public void initData() {

    }

    private void initdatas() {
        // Registers each transaction code this screen handles on callBack before the first request
        // is sent.
        callBack.addRequestCode(HttpTransactionCode.GETMONEY);
        callBack.addRequestCode(HttpTransactionCode.GET_SINGLE_CARD);
        callBack.addRequestCode(HttpTransactionCode.SUBMIT_WALLET_WITHDRAW);
        callBack.addRequestCode(HttpTransactionCode.QUERY_WITHDRAW_DETAIL);
        callBack.addRequestCode(HttpTransactionCode.QUERY_WALLET_WITHDRAW_DETAIL);
        getCard();
    }

    /**
     * Requests wallet-mode limits; the reply is handled in the QUERY_WALLET_WITHDRAW_DETAIL
     * branch. When there is no logged-in user bean nothing is sent, and the amount hint and
     * description keep their layout defaults.
     */
    public void queryWithRecord() {
        if (getApp().getUserBean() != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("userId", getAppUser().getId());
                HttpDataEngine.getInstance().Query_Wallet_WithdrawInfo(HttpTransactionCode.QUERY_WALLET_WITHDRAW_DETAIL, callBack, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Credit-mode counterpart of queryWithRecord, answered in the QUERY_WITHDRAW_DETAIL branch.
     */
    public void queryWithDrawRecord() {
        if (getApp().getUserBean() != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("userId", getAppUser().getId());
                HttpDataEngine.getInstance().Query_Withdraw_Info(HttpTransactionCode.QUERY_WITHDRAW_DETAIL, callBack, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getCard() {
        // Shows the loading dialog. It is dismissed by the GET_SINGLE_CARD branch or by any of the
        // error callbacks.
        showDialog();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", getApp().getUserId_2());
            HttpDataEngine.getInstance().GetSingleCard(HttpTransactionCode.GET_SINGLE_CARD, callBack, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the credit-mode withdrawal itself, including password, amount, card id and card
     * number, under GETMONEY.
     */
    private void checkPayPwd(String pwd, String amount, String refCardId, String cardNum) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", getApp().getUserId_2());
            json.put("payPwd", pwd);
            json.put("amount", amount);
            json.put("refCardId", refCardId);
            json.put("cardNum", cardNum);
            LogUtil.v(refCardId, refCardId);
            LogUtil.v(cardNum, cardNum);
            HttpDataEngine.getInstance().getMoney(HttpTransactionCode.GETMONEY, callBack, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the wallet-mode withdrawal. The third argument is written as refWithdrawId, while
     * refCardId and cardNum come from the fields; the only caller passes cardId, so both ids carry
     * the same value.
     */
    public void getWithDraw(String pwd, String amount, String refCardId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", getApp().getUserId_2());
            json.put("payPwd", pwd);
            json.put("amount", amount);
            json.put("refWithdrawId", refCardId);
            json.put("refCardId", cardId);
            json.put("cardNum", cardNum);
            HttpDataEngine.getInstance().Submit_WalletWithdraw(HttpTransactionCode.SUBMIT_WALLET_WITHDRAW, callBack, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single callback for every request on this screen. Each reply is routed by comparing
     * userContext with the transaction code it was sent under.
     */
    BasePtlCallBack callBack = new BasePtlCallBack(this) {

        @Override
        public void onSuccess(int transID, Object message, Object userContext,
                              Object item) {
            LogUtil.v("TAG", message.toString());
            if (HttpTransactionCode.GETMONEY.equals(userContext)) {
                // Closes the loading dialog and the password dialog. The password dialog was
                // already closed when the sixth digit was typed.
                dismissDialog();
                dialog.dismiss();
                try {
                    String content = new JSONObject(message.toString()).optString("content");
                    // An empty content, or the text "null" that optString yields for a JSON null,
                    // counts as failure.
                    if (StringUtil.isEmpty(content) || content.equals("null")) {
                        showToast("提现失败");
                    } else {
                        showToast("提现成功");
                        Intent intent = new Intent();
                        intent.setClass(GetMoneyTActivity.this, GetMoneySuccessTActivity.class);
                        // The success screen gets the bank label as shown, the raw card number,
                        // the holder name and the trimmed amount.
                        intent.putExtra("bank_type", name_text_get_money.getText().toString());
                        intent.putExtra("bank_account", cardNum);
                        intent.putExtra("user_name", cardName);
                        intent.putExtra("cash_amount", put_edit_money.getText().toString().trim());
                        startActivity(intent);
                        // Tells other screens to reload bills and account data after the balance
                        // has changed.
                        BroadCastUtil.sendBroadCast(GetMoneyTActivity.this, "update_bill");
                        BroadCastUtil.sendBroadCast(GetMoneyTActivity.this,"refresh_account");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (HttpTransactionCode.GET_SINGLE_CARD.equals(userContext)) {
                dismissDialog();
                // The limits query is chained here, so it always runs after the card lookup and
                // never in parallel with it.
                if (activityName.equals("main")) {
                    queryWithDrawRecord();
                } else {
                    queryWithRecord();
                }
                try {
                    LogUtil.v("GetMoney", "" + message.toString());
                    String content = new JSONObject(message.toString()).optString("content");
                    // An empty or "null" content means no card is bound. cardId stays null, and the label
                    // becomes "未绑定", which the submit button and the card row both test.
                    if (!StringUtil.isEmpty(content) && !content.equals("null")) {
                        AuthCard card = JsonHandler.ObjectExecutor(content, AuthCard.class);
                        // cardId is set even when bank code or name is missing. In that case the
                        // label keeps its current text, and cardNum and cardName stay unset.
                        cardId = card.getId();
                        LogUtil.v("sss", card.getId());
                        if (card.getBankCode() != null && card.getBankName() != null) {
                            name_text_get_money.setText(card.getBankName());
                            LogUtil.v("TAS", card.getBankName());
                            cardNum = card.getCardNum();
                            cardName = card.getBankAccountName();
                            LogUtil.v("cardname", card.getBankAccountName() + "/");
                            put_edit_get_money.setText(StringUtil.ChangeBankNum(cardNum));
                            // The bank logo is an asset named after the bank code, e.g. code "ABC"
                            // loads "ABC.jpg".
                            bankmark.setImageBitmap(Utils.getImageFromAssetsFile(card.getBankCode() + ".jpg", GetMoneyTActivity.this));
                        }
                    } else {
                        name_text_get_money.setText("未绑定");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (HttpTransactionCode.SUBMIT_WALLET_WITHDRAW.equals(userContext)) {
                dismissDialog();
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(message.toString());
                    String content = json.optString("content");
                    LogUtil.e("钱包", json.toString());
                    if (StringUtil.isEmpty(content) || content.equals("null")) {
                        showToast("提现失败");
                    } else {
                        showToast("提现成功");
                        Intent intent = new Intent();
                        intent.setClass(GetMoneyTActivity.this, GetMoneySuccessTActivity.class);
                        intent.putExtra("bank_type", name_text_get_money.getText().toString());
                        intent.putExtra("bank_account", cardNum);
                        intent.putExtra("user_name", cardName);
                        intent.putExtra("cash_amount", put_edit_money.getText().toString().trim());
                        startActivity(intent);
                        BroadCastUtil.sendBroadCast(GetMoneyTActivity.this, "update_bill");
                        BroadCastUtil.sendBroadCast(GetMoneyTActivity.this,"refresh_account");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (HttpTransactionCode.QUERY_WITHDRAW_DETAIL.equals(userContext)) {
                dismissDialog();
                LogUtil.v("TAS", "" + message);
                try {
                    // Expects content to hold amount, remainCount, lowestCredits and rate. Amount
                    // goes into the hint through df, so 100 shows as "100.00". The rate is printed
                    // with two decimals followed by a literal percent sign, so 0.6 shows as
                    // "0.60%". A missing remainCount shows as 0.
                    JSONObject content = new JSONObject(message.toString()).optJSONObject("content");
                    if (content != null) {
                        put_edit_money.setHint("可提现金额为¥" + df.format(content.optDouble("amount")));
                        get_money_shuoming.setText("本日还可以提现" + content.optInt("remainCount") + "次,"
                                + "起提金额：￥" + String.format("%.2f", content.optDouble("lowestCredits")) + "元。每笔提现手续费为" + String.format("%.2f", content.optDouble("rate")) + "%,"
                                + "两个小时内到账");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (HttpTransactionCode.QUERY_WALLET_WITHDRAW_DETAIL.equals(userContext)) {
                dismissDialog();
                LogUtil.v("TAS", "" + message);
                try {
                    // Same fields and formatting as the credit-mode branch; only the wording of
                    // the description differs.
                    JSONObject content = new JSONObject(message.toString()).optJSONObject("content");
                    if (content != null) {
                        put_edit_money.setHint("可提现金额为¥" + df.format(content.optDouble("amount")));
                        get_money_shuoming.setText("本日还可以提现" + content.optInt("remainCount") + "次" + "起提金额：￥" + String.format("%.2f", content.optDouble("lowestCredits")) + "元。每笔提现手续费为" + String.format("%.2f", content.optDouble("rate")) + "%,"
                                + "两小时内到账");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void error(Object userContext) {
            dismissDialog();
        }

        @Override
        public void onNetError(Object usercontext, String errorMessage) {
            dismissDialog();
            showToast(errorMessage);
        }

        @Override
        public void onLoginError(Object userContext) {
            dismissDialog();
            showToast(R.string.login_error);
        }

        @Override
        public void onHttpRequstError(Object userContext, String errorMessage) {
            dismissDialog();
            showToast(errorMessage);
        }

    };
    /**
     * One listener for every clickable view, dispatching on the view id.
     */
    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image_menu_e:
                    finish();
                    break;
                // Reachable only in "main" mode, because the link is hidden otherwise.
                case R.id.submit_recode_e:
                    Intent intent = new Intent();
                    intent.setClass(GetMoneyTActivity.this, SubmitRecordTActiivty.class);
                    startActivity(intent);
                    break;
                case R.id.bank_name_text:
                    // With no card, opens the add-card list and finishes this screen, so it gets
                    // no result back. With a card, opens the change-card screen for a result,
                    // which is handled by case 2 below.
                    if (StringUtil.isEmpty(cardId)) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("activity", "getmoney");
                        intent1.setClass(GetMoneyTActivity.this, AddCardListTActivity.class);
                        startActivity(intent1);
                        finish();
                        break;
                    } else {
                        Intent intent2 = new Intent();
                        intent2.putExtra("activity", "getmoney");
                        intent2.setClass(GetMoneyTActivity.this, ChangeCardTActivity.class);
                        startActivityForResult(intent2, CHANGE_CARD);
                    }
                    break;
                case R.id.image_btn_two_money:
                    // Empties the amount and hides the clear icon until the field changes again.
                    put_edit_money.setText("");
                    setImageVisiable(relative_right_money, View.GONE);
                    break;
                case R.id.get_money_ok:
                    // The binding test uses the label text, not cardId. Any code path that resets
                    // the label to "未绑定" therefore blocks submitting.
                    if (name_text_get_money.getText().toString().equals("未绑定")) {
                        showToast("请先绑定银行卡");
                    } else {
                        // Only an empty amount is rejected here; any non-empty text, such as "0",
                        // goes on to the password dialog.
                        if (StringUtil.isEmpty(put_edit_money.getText().toString().trim())) {
                            showToast("输入金额");
                        } else {
                            showSubmitDialog();
                        }
                    }
                    break;
                case R.id.tv_withdraw_introduce:
                    Intent introIntent = new Intent();
                    // Type 2 opens the credit-mode introduction and type 3 the wallet-mode one.
                    // Request code 0 falls into the default case of onActivityResult.
                    if (activityName.equals("main")) {
                        introIntent.putExtra("type", 2);
                    } else {
                        introIntent.putExtra("type", 3);
                    }
                    introIntent.setClass(GetMoneyTActivity.this, WithDrawIntroduceActivity.class);
                    startActivityForResult(introIntent, 0);
                    break;

            }
        }
    };

    /**
     * Builds a new password dialog on every submit and stores it in dialog. Clearing the focus
     * flags and asking for a visible soft keyboard lets the password view take input right away.
     */
    public void showSubmitDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_t_paypwd, null);
        dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        final PasswordInputView2 dialog_password_text = (PasswordInputView2) view.findViewById(R.id.dialog_password_text);
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog_password_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on the sixth character. The dialog closes first, and then the request is
                // sent with the amount text as typed, without trimming.
                if (dialog_password_text.getText().length() == 6) {
                    dialog.dismiss();
                    String str = dialog_password_text.getText().toString();
                    // "main" sends GETMONEY and any other mode sends SUBMIT_WALLET_WITHDRAW. The
                    // reply arrives in the matching branch of callBack.
                    if (activityName.equals("main")) {
                        checkPayPwd(str, put_edit_money.getText().toString(), cardId, cardNum);
                    } else {
                        getWithDraw(str, put_edit_money.getText().toString(), cardId);
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Dispatches on requestCode alone; resultCode is not checked.
        switch (requestCode) {
            case 1:
                // Takes the card from the extras. A null bank name means no card was chosen, and
                // the label is reset to "未绑定".
                cardId = data.getStringExtra("id");
                String bankNameTemp = data.getStringExtra("bankName");
                String bankCodeTemp = data.getStringExtra("bankCode");
                String cardNumTemp = data.getStringExtra("cardNum");
                if (bankNameTemp != null) {
                    cardNum = cardNumTemp;
                    cardName = data.getStringExtra("name");
                    put_edit_get_money.setText(StringUtil.ChangeBankNum(cardNum));
                    bankmark.setImageBitmap(Utils.getImageFromAssetsFile(bankCodeTemp + ".jpg", GetMoneyTActivity.this));
                    name_text_get_money.setText(bankNameTemp);
                } else {
                    name_text_get_money.setText("未绑定");
                }
                break;
            case 2: //更换银行卡确认提现界面的银行卡
                // A null intent, e.g. when the change-card screen is closed without a choice,
                // keeps the current card. The label is reset only if no card id is known. An
                // intent without an "id" extra clears cardId and resets the label.
                if (data != null) {
                    cardId = data.getStringExtra("id");
                    String bankNameTempC = data.getStringExtra("bankName");
                    String bankCodeTempC = data.getStringExtra("bankCode");
                    String cardNumTempC = data.getStringExtra("cardNum");
                    LogUtil.d("切换银行卡:", cardId + " "
                            + bankNameTempC + " "
                            + bankCodeTempC + " "
                            + cardNumTempC);
                    if (!StringUtil.isEmpty(cardId)) {
                        cardNum = cardNumTempC;
                        cardName = data.getStringExtra("name");
                        put_edit_get_money.setText(StringUtil.ChangeBankNum(cardNum));
                        bankmark.setImageBitmap(Utils.getImageFromAssetsFile(bankCodeTempC + ".jpg", GetMoneyTActivity.this));
                        name_text_get_money.setText(bankNameTempC);
                        break;
                    } else {
                        name_text_get_money.setText("未绑定");
                        break;
                    }
                } else {
                    if (StringUtil.isEmpty(cardId)) {
                        name_text_get_money.setText("未绑定");
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the callback so replies that arrive after destruction do not reach this
        // screen's views.
        HttpDataEngine.getInstance().removeCallBack(callBack);
        super.onDestroy();
    }

    /**
     * Dialog that prompts the user to bind a card. Confirming opens the add-card list but leaves
     * both the dialog and this screen open; cancelling just closes the dialog.
     */
    public void showNotBindCard() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_t_not_bindcard, null);
        mDialog = new android.app.AlertDialog.Builder(this).create();
        mDialog.show();
        mDialog.getWindow().setContentView(view);
        TextView cancal_btn = (TextView) view.findViewById(R.id.cancal_not_button);
        TextView check_btn = (TextView) view.findViewById(R.id.ok_button);
        mDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        cancal_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        check_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("activity", "getmoney");
                intent.setClass(GetMoneyTActivity.this, AddCardListTActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
