/*
 * Lists UserOrder transactions: each row shows a direction and type title, the time, a signed
 * amount and a status label. setTitle turns both type and status codes into text, and rows are
 * reused through a ViewHolder kept in the tag.
 */
package com.telrano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.bean.UserOrder;

import java.util.List;

public class TransorderAdapter extends BaseAdapter {

	Context mContext;
	List<UserOrder> uList;

	public TransorderAdapter(Context mContext, List<UserOrder> uList) {
		this.mContext = mContext;
		this.uList = uList;
	}

	@Override
	public int getCount() {
		return uList.size();
	}

	@Override
	public Object getItem(int position) {
		return uList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.transaction_record_t_item, null);
			viewHolder.item_title_text = (TextView) convertView.findViewById(R.id.record_item_title);
			viewHolder.item_money_text = (TextView) convertView.findViewById(R.id.record_item_money);
			viewHolder.item_status_text = (TextView) convertView.findViewById(R.id.record_item_status);
			viewHolder.item_data_text = (TextView) convertView.findViewById(R.id.record_item_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserOrder uOrder = uList.get(position);
		// The expense or income prefix depends on type 3 or 6, like the sign of the amount; the
		// text after it comes from the type code.
		if (uOrder.getType() == 3 || uOrder.getType() == 6) {
			viewHolder.item_title_text.setText("支出-" + setTitle(uOrder.getType()));
		} else {
			viewHolder.item_title_text.setText("收入" + "-" + setTitle(uOrder.getType()));
		}
		// Every hyphen in the time string becomes a slash; the string is otherwise shown
		// unchanged.
		viewHolder.item_data_text.setText(uOrder.getCreateTime().replace("-", "/"));
		// Types 3 and 6 get a minus sign and all others a plus; %.2f gives two decimals in the
		// default locale, so 12.5 shows as "12.50".
		if (uOrder.getType() == 3 || uOrder.getType() == 6) {
			viewHolder.item_money_text.setText("-￥" + String.format("%.2f", uOrder.getAmount()));
		} else {
			viewHolder.item_money_text.setText("+￥" + String.format("%.2f", uOrder.getAmount()));
		}
		if (uOrder.getStatus() == 3 || uOrder.getStatus() == 6) {
			viewHolder.item_status_text.setText("支出" + "-" + setTitle(uOrder.getStatus()));
		} else {
			viewHolder.item_status_text.setText("收入" + "-" + setTitle(uOrder.getStatus()));
		}
		// The status label comes from the same code table as the title; for example, status 1
		// gives "交易成功" and status 0 gives "正在审核中".
		viewHolder.item_status_text.setText(setTitle(uOrder.getStatus()));
		
		return convertView;
	}

	/**
	 * Shared lookup for type and status codes: 0 to 6 and 8 have labels, while 7 or any other
	 * value yields an empty string.
	 */
	public String setTitle(Integer status) {
		String str = "";
		switch (status) {
		case 0:
			str = "正在审核中";
			break;	
		case 1:
			str = "交易成功";
			break;
		case 2:
			str = "交易失败";
			break;
		case 3:
			str = "额度提现";
			break;
		case 4:
			str = 	"全额还款";
			break;
		case 5:
			str = 	"分期还款";
			break;
		case 6:
			str = "钱包提现";
			break;
		case 8:
			str = "推荐人奖励";
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Saved as the row's tag so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {
		public TextView item_title_text;
		public TextView item_data_text;
		public TextView item_status_text;
		public TextView item_money_text;

	}

}
