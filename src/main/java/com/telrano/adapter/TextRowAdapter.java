package com.telrano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row layout per entry of a list, its text view showing the entry's text.
 */
public class TextRowAdapter<T> extends BaseAdapter {

    private LayoutInflater mInflater;
    private int layoutId;
    private int textId;
    List<T> list;

    public TextRowAdapter(Context context, List<T> data, int layoutId, int textId) {
        this.mInflater = LayoutInflater.from(context);
        this.list = data;
        this.layoutId = layoutId;
        this.textId = textId;
    }

    /** The text an entry shows. */
    protected String textOf(T item) {
        return String.valueOf(item);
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
            convertView = mInflater.inflate(layoutId, null);
        }
        ((TextView) convertView.findViewById(textId)).setText(textOf(list.get(position)));
        return convertView;
    }
}
