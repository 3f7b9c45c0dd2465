/*
 * Shows the signed-in user's push messages in a list, first from the local message content
 * provider and then from the server. onActivityCreated sets up paging, registers request codes on
 * the shared callback, and calls initListData, which binds the adapter to the controller's pool
 * and starts an asynchronous local query. When that query returns fewer than 20 rows, a network
 * query follows, and its response is merged by readMessageList, which adds and stores only ids not
 * yet in the database for this user. Both paths sort the pool newest first and redraw the adapter.
 * Tapping a row opens the detail screen and remembers the message so refresh can mark it read.
 */
package com.telrano.fragment;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrano.R;
import com.telrano.activity.MessageDetailTActivity;
import com.telrano.adapter.MessageAdapter;
import com.telrano.bean.PushMessage;
import com.telrano.datahelper.ListDataController;
import com.telrano.datahelper.PageDataHelper;
import com.telrano.db.DatabaseHelper;
import com.telrano.db.DatabaseInitialize;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.fragment.base.BaseTFragment;
import com.telrano.manager.PrefManager;
import com.telrano.util.JsonHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseTFragment {
    private ListView listview;
    private MessageAdapter mAdapter;
	/**
	 * Paging state for network requests: its current index becomes the "page" argument, and each
	 * response sets its page count from totalPages.
	 */
	PageDataHelper helper ;
    /**
     * Its list pool backs the adapter; both local rows and network results are added here, then
     * sorted in place.
     */
    ListDataController<PushMessage> mController;
    DatabaseHelper db;
    int curposition = -1;
    /**
     * The message last tapped; refresh marks this object as read.
     */
    PushMessage mCurrentMsg;
    /**
     * Set once a short local read has started a network fetch.
     */
    boolean isShouldFromNet;
    

    @Override
    public View setView(LayoutInflater inflater) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_t_message, null);
        listview = (ListView) view.findViewById(R.id.message_list_layout);
        return view;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		// The page size of 20 matches the "size" argument and the local-read threshold. The
		// index -1 goes out as "page" 1: PageDataHelper maps an index below 1 to the first page.
		helper = new PageDataHelper(20);
		helper.setCurrentIndex(-1);
        callBack.addRequestCode(HttpTransactionCode.QUERY_UNREAD_MESSAGE);
        callBack.addRequestCode(HttpTransactionCode.DELETE_PUSHMESSAGE);
        mController = ListDataController.getDefaultListController(PushMessage.class, 5);
        db = new DatabaseHelper(getActivity());
        callBack.addRequestCode(HttpTransactionCode.QUERY_UNREAD_MESSAGE);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter, so the position maps to the row as shown
                // after sorting.
                PushMessage push = ((PushMessage) parent.getAdapter().getItem(position));
                mCurrentMsg = push;
                Intent intent = new Intent();
                intent.putExtra("data", push);
                intent.setClass(getActivity(), MessageDetailTActivity.class);
                startActivity(intent);
            }
        });
        initListData();
    }

    /**
     * onSuccess acts only when userContext equals QUERY_UNREAD_MESSAGE; each error path but the
     * login one dismisses the progress dialog, and the network and HTTP errors also toast their
     * message.
     */
    BasePtlCallBack callBack = new BasePtlCallBack(getActivity()) {

        @Override
        public void PostError(int transID, Object error, Object userContext) {
            super.PostError(transID, error, userContext);
        }

        @Override
        public void onSuccess(int transID, Object message, Object userContext,
                              Object item) {
            JSONObject jsonObject;
            if (HttpTransactionCode.QUERY_UNREAD_MESSAGE.equals(userContext)) {
                 dismissDialog();
                jsonObject = (JSONObject) message;
                try {
                JSONObject contentJo = jsonObject.getJSONObject("content");
                
                if (contentJo != null) {
			        // totalPages comes from the inner "content" object; optInt gives 0 when it is
			        // absent.
			        int totalPages = contentJo.optInt("totalPages");
					helper.setPageCount(totalPages);

                    // The messages sit at content.content, one level below totalPages.
                    List<PushMessage> bean = JsonHandler.arrayExecutor(contentJo.getJSONArray("content"), PushMessage.class);
                    if (bean != null && 0 != bean.size()) {
                        // Only a non-empty list is merged; readMessageList filters against the
                        // database.
                        readMessageList(bean);
                    } else
                    if((bean != null && 0 == bean.size()) || totalPages == 0){
                    }
					if(helper.isLastPage()){
					}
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
            showToast(R.string.login_error);
        }

        @Override
        public void onHttpRequstError(Object userContext, String errorMessage) {
            dismissDialog();
            showToast(errorMessage);
        }
    };

    /**
     * Without a user id nothing is bound and mAdapter stays null, which refresh checks before
     * redrawing.
     */
    private void initListData() {
        //从本地读取
        if (getAppUser().getId() != null) {
            mAdapter = new MessageAdapter(getActivity(), mController.getListPool());
            listview.setAdapter(mAdapter);
            queryMessageFromNative();
        }
    }
    
    /**
     * Maps one cursor row to a PushMessage; the "type" column feeds both type and detail type.
     * checkIsExist returns false for a null id or an id already in the pool, so such a row is
     * dropped.
     */
    private void readMessage(Cursor cursor){
        String message_id = cursor.getString(cursor.getColumnIndex("message_id"));
        String message_title = cursor.getString(cursor.getColumnIndex("title"));
        String message_content = cursor.getString(cursor.getColumnIndex("content"));
        int message_type = cursor.getInt(cursor.getColumnIndex("type"));
        String message_time = cursor.getString(cursor.getColumnIndex("time"));
        int isRead = cursor.getInt(cursor.getColumnIndex("isread"));
        PushMessage message = new PushMessage();
        message.setId(message_id);
        message.setTitle(message_title);
        message.setType(message_type);
        message.setDetailType(message_type);
        message.setContent(message_content);
        message.setCreateTime(message_time);
        message.setIsRead(isRead);
        if(checkIsExist(message))
        	mController.add(message);
    }
    
    /**
     * Membership here is checked against the database for this user, not against the pool: a
     * message already stored locally is neither added nor stored again, and each new one is both
     * added and inserted.
     */
    private void readMessageList(List<PushMessage> list){
    	for(int i=0;i<list.size();i++){
    		PushMessage message = list.get(i);
            String userid = getApp().getUserBean().getId();
    		if(!db.IsMessageExistById(message.getId(),userid)){
    			mController.add(message);
		        db.insertPushMessage(message, userid);
    		}
    	}

        // Sorting after the merge keeps the newest messages first whatever order the server sent.
        Collections.sort(mController.getListPool(), new MyComparator());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends recipient, recipientType 1, type 1, the page from helper and size 20; onSuccess picks
     * out the reply by the QUERY_UNREAD_MESSAGE code.
     */
    private void queryMessageFromNet() {
        if (getAppUser().getId() != null) {
            JSONObject args = new JSONObject();
            try {
                args.put("recipient", getAppUser().getId());
                args.put("recipientType", 1);
                args.put("type", 1);
    			args.put("page", helper.getCurrentIndex());
    			args.put("size", 20);
                HttpDataEngine.getInstance()
                        .Query_UnReadMessage(
                                HttpTransactionCode.QUERY_UNREAD_MESSAGE,
                                callBack, 
                                args);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the id is non-null and no pool item has the same id, so true means
     * the message may be added. For example, with pool ids {a, b}, id c gives true and id b gives
     * false. The scan is linear in the pool size.
     */
    private boolean checkIsExist(PushMessage bean) {
        boolean result = false;
        if (bean.getId() != null) {
            result = true;
            for (int i = 0; i < mController.getListPoolSize(); i++) {
                if (bean.getId().equals(mController.getItem(i).getId())) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    RefreshMessageStatus messageStatus;
    /**
     * Calls refresh when it receives the "refresh_message_status" action.
     */
    class RefreshMessageStatus extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refresh_message_status".equals(intent.getAction())) {
                refresh();
            }
        }
    }

    /**
     * Sets isRead to 1 on the remembered message and redraws the list so the row shows as read.
     */
    public void refresh() {
        if (mCurrentMsg != null) {
            mCurrentMsg.setIsRead(1);
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }
    
    /**
     * For each given message, inserts it under the user id kept in preferences unless that id is
     * already stored; the work runs on the task's background thread.
     */
    class MyAsyncTask extends AsyncTask<PushMessage, Object, Object> {

        @Override
        protected Object doInBackground(PushMessage... params) {
            for (int i = 0; i < params.length; i++) {
                String userid = PrefManager.getLofinUserId(getActivity());
                if (!db.IsMessageExistById(
                        params[i].getId(), userid)) {
                    db.insertPushMessage(params[i], userid);
                }
            }
            return null;
        }

    }
    
    /**
     * The local query needs the user id from preferences, while the network path uses getAppUser.
     */
    private void queryMessageFromNative() {
        String userID = PrefManager.getLofinUserId(getActivity());
        if (userID != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(getActivity().getContentResolver()) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                	// Rows arrive newest first, and each goes through readMessage's duplicate
                	// check.
                	while (cursor.moveToNext()) {
                		readMessage(cursor);
                    }
                    // read the count before the cursor is closed
                    int count = cursor.getCount();
                    cursor.close();
                    // The pool may already hold items, so it is sorted again after the new rows
                    // are added.
                    Collections.sort(mController.getListPool(), new MyComparator());
                    mAdapter.notifyDataSetChanged();
			        // A short local page triggers a network fetch.
			        if (count < 20) {
			          // count is the number of rows the query returned, including rows readMessage
			          // skipped; for example, 12 rows set the flag and request the page held by
			          // helper.
			          isShouldFromNet = true;
			          queryMessageFromNet();
			        }
                    super.onQueryComplete(token, cookie, cursor);
                }
            };
            // The window is appended to the sort order. The controller's index counts from 1 and
            // nothing here advances it, so with an empty pool it reads "time desc limit 40 offset
            // 0".
            handler
                    .startQuery(
                            0,
                            0,
                            DatabaseInitialize.TextMessage.CONTENT_URI,
                            null,
                            "user_id=?",
                            new String[] { userID },
                            "time desc limit "+ String.valueOf((mController.getCurrentIndex()+1)*20)+" offset "+ mController.getListPoolSize());
        }
    }

    /**
     * Orders by createTime strings in reverse, so the lexically larger string comes first; a
     * non-null message sorts before a null one, and two nulls compare equal.
     */
    class MyComparator implements Comparator<PushMessage> {
        @Override
        public int compare(PushMessage lhs, PushMessage rhs) {
            if (lhs == null || rhs == null) {
                if (lhs != null && rhs == null) {
                    return -1;
                } else if (lhs == null && rhs != null) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return rhs.getCreateTime().compareTo(lhs.getCreateTime());
            }
        }
    }

}
