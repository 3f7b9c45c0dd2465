package com.telrano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.bean.Faculty;

import java.util.List;

/**
 * One selector_item_layout row per faculty, showing its name.
 */
public class CapAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    List<Faculty> list;

    public CapAdapter(Context context, List<Faculty> data) {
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
            convertView = mInflater.inflate(R.layout.selector_item_layout, null);
        }
        ((TextView) convertView.findViewById(R.id.text_item)).setText(list.get(position).getName());
        return convertView;
    }
}
