package com.telrano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.bean.BillInstalmenetsSummary;

import java.text.DecimalFormat;
import java.util.List;

/**
 * One muti_give_money_item_layout row per instalment plan offered for a bill: the number of
 * instalments and the plan's fee rate in percent.
 */
public class MutiGiveAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private DecimalFormat rateFormat = new DecimalFormat("0.00");
    List<BillInstalmenetsSummary> list;

    public MutiGiveAdapter(Context context, List<BillInstalmenetsSummary> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.muti_give_money_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.number = (TextView) convertView.findViewById(R.id.num_item_text_view);
            viewHolder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BillInstalmenetsSummary summary = list.get(position);
        viewHolder.number.setText("分" + summary.getNumber() + "期");
        Double rate = summary.getInstallmentRate();
        viewHolder.rate.setText(rate == null ? "" : rateFormat.format(rate) + "%");
        return convertView;
    }

    private static class ViewHolder {
        TextView number;
        TextView rate;
    }
}
