/*
 * Lists PushMessage entries with a title, a date in sdf3 and an unread marker, reusing rows
 * through a ViewHolder kept in each row's tag.
 */
package com.telrano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.bean.PushMessage;
import com.telrano.util.StringUtil;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * The caller's list, held by reference.
	 */
	List<PushMessage> pList;

	public MessageAdapter(Context mContext, List<PushMessage> pList) {
		this.mContext = mContext;
		this.pList = pList;
	}

	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler = null;
		if (convertView == null) {
			viewHodler = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item_layout, null);
			viewHodler.title_text = (TextView) convertView.findViewById(R.id.message_title);
			viewHodler.data_text = (TextView) convertView.findViewById(R.id.message_date_text);
			viewHodler.read_mark = (ImageView) convertView.findViewById(R.id.read_marks);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		// Each call rewrites the title, the date and the marker visibility, so a recycled row
		// shows nothing of the message it held before.
		PushMessage pp = pList.get(position);
		viewHodler.title_text.setText(pp.getTitle());
		viewHodler.data_text.setText(StringUtil.formatTime(pp.getCreateTime(), StringUtil.sdf3));
		// Only isRead == 1 hides the marker; any other value, such as 0, shows it. INVISIBLE still
		// reserves the marker's space in the layout.
		if (pp.getIsRead() == 1) {
			viewHodler.read_mark.setVisibility(View.INVISIBLE);
		} else {
			viewHodler.read_mark.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView title_text;
		public TextView data_text;
		public ImageView read_mark;
	}
}
