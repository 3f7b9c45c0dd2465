/*
 * Lists PushMessage entries as prize rows with a title, the creation time and an unread marker,
 * reusing each inflated row through the ViewHolder in its tag.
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

import java.util.List;

public class PrizeAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * The caller's list, held by reference; getCount follows its current size.
	 */
	List<PushMessage> pList;

	public PrizeAdapter(Context mContext, List<PushMessage> pList) {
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.prize_list_item_layout, null);
			viewHolder.prize_image = (ImageView) convertView.findViewById(R.id.prize_image);
			viewHolder.prize_item_date = (TextView) convertView.findViewById(R.id.prize_item_date);
			viewHolder.prize_unread_marks = (ImageView) convertView.findViewById(R.id.prize_unread_marks);
			viewHolder.prize_item_title = (TextView) convertView.findViewById(R.id.prize_item_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The creation time is shown exactly as received, with no formatting applied.
		viewHolder.prize_item_date.setText(pList.get(position).getCreateTime());
		viewHolder.prize_item_title.setText(pList.get(position).getTitle());
		// isRead == 1 hides the marker but keeps its space, and any other value shows it. Both
		// branches are needed because rows are recycled.
		if(pList.get(position).getIsRead()==1){
			viewHolder.prize_unread_marks.setVisibility(View.INVISIBLE);			
		}else{
			viewHolder.prize_unread_marks.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	/**
	 * The fields are package-private, set once when the row is inflated and read back from the tag
	 * afterwards.
	 */
	static class ViewHolder {
		ImageView prize_image;
		TextView prize_item_date;
		ImageView prize_unread_marks;
		TextView prize_item_title;
	}
}
