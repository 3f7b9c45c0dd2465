package com.telrano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.R;

import java.util.List;

/**
 * One popup_item_layout row per entry of a popup menu.
 */
public class PopupAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    List<String> list;

    public PopupAdapter(Context context, List<String> data) {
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.popup_item_layout, null);
        }
        ((TextView) convertView.findViewById(R.id.pop_text)).setText(list.get(position));
        return convertView;
    }
}
