package com.telrano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.bean.AuthCard;
import com.telrano.util.StringUtil;
import com.telrano.util.Utils;

import java.util.List;

/**
 * One add_card_item_layout row per bound bank card: the bank's logo (assets file named by the bank
 * code), the bank name and the masked card number.
 */
public class CardListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    List<AuthCard> list;

    public CardListAdapter(Context context, List<AuthCard> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.add_card_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.bankMark = (ImageView) convertView.findViewById(R.id.bank_mark_image_r);
            viewHolder.bankName = (TextView) convertView.findViewById(R.id.my_card_name_text);
            viewHolder.cardNum = (TextView) convertView.findViewById(R.id.my_card_number_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AuthCard card = list.get(position);
        viewHolder.bankMark.setImageBitmap(Utils.getImageFromAssetsFile(card.getBankCode() + ".jpg", mContext));
        viewHolder.bankName.setText(card.getBankName());
        viewHolder.cardNum.setText(StringUtil.ChangeBankNum(card.getCardNum()));
        return convertView;
    }

    private static class ViewHolder {
        ImageView bankMark;
        TextView bankName;
        TextView cardNum;
    }
}
