/*
 * Lists UserBill entries in a ListView, one item_bill row per bill, and reuses rows through a
 * tagged ViewHolder so findViewById runs only when a row is first inflated.
 */
package com.telrano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.bean.UserBill;
import com.telrano.util.StringUtil;

import java.util.List;

public class BillAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    /**
     * Kept by reference, not copied; changes to the caller's list appear once the adapter is
     * notified.
     */
    List<UserBill> list;
    Context mContext;

    public BillAdapter(Context context, List<UserBill> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = data;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a bill when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent skips the parent's layout params; the new holder is
            // stored as the tag for later reuse.
            convertView = mInflater.inflate(R.layout.item_bill, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call because a recycled row still carries the previous
        // bill's text; bill number 3 becomes "第3期".
        viewHolder.bill_index.setText("第" + list.get(position).getBillNumber() + "期");
        viewHolder.bill_date.setText(StringUtil.formatTime3(list.get(position).getBillDate()));
        // Amount and count go through String.valueOf, so no fixed decimal format is applied here.
        viewHolder.bill_money.setText(String.valueOf(list.get(position).getConsumeAmount()));
        viewHolder.bill_state.setText(UserBill.BillStatus.getBillStatus(list.get(position).getStatus()));
        viewHolder.bill_repayment_date.setText(StringUtil.formatTime3(list.get(position).getRepaymentDate()));
        viewHolder.bill_count.setText(String.valueOf(list.get(position).getConsumeCn()));
        return convertView;
    }

    private static class ViewHolder {
        ViewHolder(View view) {
            bill_index = (TextView) view.findViewById(R.id.bill_index);
            bill_date = (TextView) view.findViewById(R.id.bill_date);
            bill_money = (TextView) view.findViewById(R.id.bill_money);
            bill_state = (TextView) view.findViewById(R.id.bill_state);
            bill_repayment_date = (TextView) view.findViewById(R.id.bill_repayment_date);
            bill_count = (TextView) view.findViewById(R.id.bill_count);
        }

        public TextView bill_index;
        public TextView bill_date;
        public TextView bill_money;
        public TextView bill_state;
        public TextView bill_repayment_date;
        public TextView bill_count;

    }
}
