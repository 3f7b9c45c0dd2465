/*
 * Lists the user's reward messages. On activity creation it registers the request code, sends row
 * taps to the detail screen, and requests the first page of 20 type-2 messages from the server.
 * Each successful reply replaces the list adapter with one built from content.content, and setView
 * adds an empty view that shows while the list has no rows.
 */
package com.telrano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telrano.R;
import com.telrano.activity.PrizeDetialTActivity;
import com.telrano.adapter.PrizeAdapter;
import com.telrano.bean.PushMessage;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.fragment.base.BaseTFragment;
import com.telrano.util.JsonHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeFragment extends BaseTFragment {
	
	private ListView prize_list_layout;
	private PrizeAdapter pAdapter;
	
	/**
	 * onSuccess builds the list only for QUERY_UNREAD_REWARD replies; the DELETE_PUSHMESSAGE
	 * branch does nothing.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(getActivity()) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			JSONObject jsonObject;
			if (HttpTransactionCode.QUERY_UNREAD_REWARD.equals(userContext)) {
				dismissDialog();
				jsonObject = (JSONObject) message;
				try {
					JSONObject contentJo = jsonObject.getJSONObject("content");
					if (contentJo != null) {
						// totalPages is read here but never used to page further.
						int totalPages = jsonObject.optInt("totalPages");
						List<PushMessage> bean = JsonHandler.arrayExecutor(contentJo.getJSONArray("content"), PushMessage.class);
						// Each reply builds a new adapter, so earlier rows are replaced rather
						// than appended.
						pAdapter = new PrizeAdapter(getActivity(), bean);
						prize_list_layout.setAdapter(pAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (HttpTransactionCode.DELETE_PUSHMESSAGE.equals(userContext)) {

			}
		}

		@Override
		public void error(Object userContext) {
			if (HttpTransactionCode.QUERY_UNREAD_REWARD.equals(userContext)) {
			}
		}

		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			showToast(errorMessage);
		}

		@Override
		public void onLoginError(Object userContext) {
			// The toast shows the text of userContext.
			showToast(userContext.toString());
		}

		@Override
		public void onHttpRequstError(Object userContext, String errorMessage) {
			showToast(errorMessage);
		}
	};


	@Override
	public View setView(LayoutInflater inflater) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_t_priz, null);
		prize_list_layout = (ListView)view.findViewById(R.id.prize_list_layout);


		//加载空白信息
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_rewards, null);
		// The empty view is added to the list's parent so setEmptyView can swap it in; it shows
		// while no adapter is set and whenever the adapter is empty.
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		((ViewGroup)prize_list_layout.getParent()).addView(emptyView);
		prize_list_layout.setEmptyView(emptyView);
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		callBack.addRequestCode(HttpTransactionCode.QUERY_UNREAD_REWARD);
		
		prize_list_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked reward goes to the detail screen as "data".
				Intent intent = new Intent();
				intent.putExtra("data", (PushMessage) parent.getAdapter().getItem(position));
				intent.setClass(getActivity(), PrizeDetialTActivity.class);
				startActivity(intent);
			}
		});
		queryMessageFromNet();
	}

	private void queryMessageFromNet() {
		// Without a user id no request is sent, so the empty view stays.
		if (getAppUser().getId() != null) {
			JSONObject args = new JSONObject();
			try {
				args.put("recipient", getAppUser().getId());
				args.put("recipientType", 1);
                args.put("type", 2);
				// The page is fixed at the string "1", so only the first 20 rewards are ever
				// requested.
				args.put("page", "1");
				args.put("size", 20);
				HttpDataEngine.getInstance()
				.Query_UnReadMessage(
						HttpTransactionCode.QUERY_UNREAD_REWARD,
						callBack, 
						args);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	
}
