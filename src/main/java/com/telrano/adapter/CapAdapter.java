package com.telrano.adapter;

import android.content.Context;

import com.telrano.R;
import com.telrano.bean.Faculty;

import java.util.List;

/**
 * One selector_item_layout row per faculty, showing its name.
 */
public class CapAdapter extends TextRowAdapter<Faculty> {

    public CapAdapter(Context context, List<Faculty> data) {
        super(context, data, R.layout.selector_item_layout, R.id.text_item);
    }

    @Override
    protected String textOf(Faculty item) {
        return item.getName();
    }
}
