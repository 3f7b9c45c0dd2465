/*
 * Loads the task detail for the "id" extra and shows a verified student record as seven label and
 * value rows. The reply is read first from content.backupAuthAuthenticate and, if that yields
 * nothing, from content.authChsi.xjInfo. Whichever source parses fills mList in the same order as
 * the name labels, and then a CheckAdapter is attached. The adapter pairs name[i] with
 * mList.get(i), so both sources must add exactly one value per label.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.TaskBean;
import com.telrano.bean.xjInfo;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSuccessTActivity extends BaseTActivity {
    private ListView mListView;
    /**
     * Holds the display values for each row. Index i belongs to label name[i], and the list is
     * filled once per reply.
     */
    private List<String> mList;
    /**
     * The order of these labels fixes what each mList index means. Their count, seven, is what the
     * adapter reports as the row count.
     */
    private String[] name={"姓名","身份证号码","性别","学校","院系","入学年份","年制"};
    private TaskBean tBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_check_success);
        initView();
        initData();
    }

    @Override
    public void initView() {
        initHeadView("认证成功");
        mList = new ArrayList<String>();
        mListView = (ListView) findViewById(R.id.check_success_list);
        // The code is registered in initView, which runs before initData sends the request, so the
        // reply is matched by onSuccess.
        callBack.addRequestCode(HttpTransactionCode.TASK_DETAIL);
        left_image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        try {
            // Falls back to 0 when no "id" extra was passed, and that value is sent as is.
            long id = getIntent().getLongExtra("id", 0l);
            JSONObject params= new JSONObject();
            params.put("id", id);
            params.put("userId", getApp().getUserId_2());
            // The detail arrives asynchronously in callBack.onSuccess under TASK_DETAIL.
            HttpDataEngine.getInstance().getTaskDetail(HttpTransactionCode.TASK_DETAIL, callBack, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    BasePtlCallBack callBack = new BasePtlCallBack(this) {
        @Override
        public void onSuccess(int requestCode, Object json, Object usercontext, Object o) {
            LogUtil.v("CheckSuccess",json.toString());
            if(HttpTransactionCode.TASK_DETAIL.equals(usercontext)){
                JSONObject content = (JSONObject) json;
                LogUtil.v("ssss",content.toString());
                try {
                    // getString("content") throws JSONException when the key is absent. The catch
                    // below then leaves the list empty.
                    LogUtil.v("contnt",content.getString("content").toString());
                   // A missing "backupAuthAuthenticate" leaves jsonxj null, as does a null result
                   // from ObjectExecutor. In both cases the authChsi branch is tried.
                   Object backup = content.getJSONObject("content").opt("backupAuthAuthenticate");
                   xjInfo jsonxj= backup==null?null:JsonHandler.ObjectExecutor(backup.toString(),xjInfo.class);

                    // Each branch adds exactly seven values, in label order, to keep the indexes
                    // aligned with name.
                    if (null!=jsonxj){
                        // Concatenating with "" turns a null name or id into the text "null"
                        // instead of a blank.
                        mList.add(""+jsonxj.getName());
                        mList.add(""+jsonxj.getIdCode());
                        if(jsonxj.getSex()!=null){
                            // "1" shows as 男. Any other non-null value, such as "0" or "", shows
                            // as 女.
                            if (jsonxj.getSex().equals("1")) {
                                mList.add("男");
                            } else {
                                mList.add("女");
                            }
                        }else {
                            // An empty string, rather than skipping the row, keeps the later
                            // values under their own labels.
                            mList.add("");
                        }
                        if (jsonxj.getSchoolName()!=null){
                            mList.add(""+jsonxj.getSchoolName());
                        }else {
                            mList.add("");
                        }
                        if(jsonxj.getFacultyName()!=null){
                            mList.add(""+jsonxj.getFacultyName());
                        }else {
                            mList.add("");
                        }
                        if(jsonxj.getYear()!=null){
                            mList.add(""+jsonxj.getYear());
                        }else {
                            mList.add("");
                        }
                        if (jsonxj.getTotalYear()!=null){
                            mList.add(""+jsonxj.getTotalYear());
                        }else {
                            mList.add("");
                        }
                        // The adapter is attached only after all seven values are present.
                        mListView.setAdapter(new CheckAdapter());

                    }else if (content.getJSONObject("content").optJSONObject("authChsi")!=null){
                        // get("xjInfo") throws JSONException when the key is missing. That is
                        // caught below.
                        xjInfo jsonxx= JsonHandler.ObjectExecutor(content.getJSONObject("content").optJSONObject("authChsi").get("xjInfo").toString(),xjInfo.class);
                        if (null==jsonxx){
                            // A failed parse leaves mList empty and sets no adapter.
                            return;
                        }
                        // Values that StringUtil.isEmpty treats as empty become blank rows, so the
                        // count stays at seven.
                        if (!StringUtil.isEmpty(jsonxx.getName())){
                            mList.add(""+jsonxx.getName());
                        }else {
                            mList.add("");
                        }
                        if (!StringUtil.isEmpty(jsonxx.getCardId())){
                            mList.add(""+jsonxx.getCardId());
                        }else {
                            mList.add("");
                        }
                        if (!StringUtil.isEmpty(jsonxx.getSex())){
                            // In this source sex is shown exactly as received, with no mapping to
                            // 男 or 女.
                            mList.add(""+jsonxx.getSex());
                        }else {
                            mList.add("");
                        }
                        if (!StringUtil.isEmpty(jsonxx.getAcademy())){
                            mList.add(""+jsonxx.getAcademy());
                        }else {
                            mList.add("");
                        }
                        if(!StringUtil.isEmpty(jsonxx.getDepartment())){
                            mList.add(""+jsonxx.getDepartment());
                        }else {
                            mList.add("");
                        }
                        if(!StringUtil.isEmpty(jsonxx.getEnterDate())){
                            mList.add(""+jsonxx.getEnterDate());
                        }else {
                            mList.add("");
                        }
                        if(!StringUtil.isEmpty(jsonxx.getTime())){
                            mList.add(""+jsonxx.getTime());
                        }else {
                            mList.add("");
                        }
                        mListView.setAdapter(new CheckAdapter());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        @Override
        public void error(Object usercontext) {
            dismissDialog();

        }

        @Override
        public void onNetError(Object usercontext, String judge) {
            showToast(judge);
            dismissDialog();
        }

        @Override
        public void onLoginError(Object usercontext) {
            showToast(R.string.login_error);
            dismissDialog();
        }

        @Override
        public void onHttpRequstError(Object userContext, String errorMessage) {
            showToast(errorMessage);
            dismissDialog();
        }
    };

    class CheckAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Reports seven rows regardless of mList, so getView relies on mList holding all seven
            // values.
            return name.length;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the views cached in its ViewHolder tag instead of inflating
            // and looking them up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CheckSuccessTActivity.this).inflate(
                        R.layout.item_check_success, null);
                holder.text_title = (TextView) convertView
                        .findViewById(R.id.text_title_item);
                holder.text_content = (TextView) convertView
                        .findViewById(R.id.text_content_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text_title.setText(CheckSuccessTActivity.this.name[position]);
            // If an entry were null, the row would keep whatever text a recycled view last showed.
            if (null!=mList.get(position)){
                holder.text_content.setText(mList.get(position));
            }
            // The row labelled 身份证号码 (index 1) has its text replaced by the ChangeBankNum form of
            // the value, overriding the setText above.
            if (CheckSuccessTActivity.this.name[position].equals("身份证号码")){
                holder.text_content.setText(StringUtil.ChangeBankNum(mList.get(position)));
            }

            return convertView;
        }

    }
    /**
     * Caches the two TextViews of one row so they are looked up only when the row is inflated.
     */
    static class ViewHolder {
        TextView text_title;
        TextView text_content;

    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback from the shared engine singleton before the activity is torn
        // down.
        HttpDataEngine.getInstance().removeCallBack(callBack);
        super.onDestroy();
    }
}
