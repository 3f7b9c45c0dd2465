package com.telrano.adapter;

import android.content.Context;

import com.telrano.R;
import com.telrano.bean.School;

import java.util.List;

/**
 * One selector_item_layout row per school, showing its name.
 */
public class SchoolAdapter extends TextRowAdapter<School> {

    public SchoolAdapter(Context context, List<School> data) {
        super(context, data, R.layout.selector_item_layout, R.id.text_item);
    }

    @Override
    protected String textOf(School item) {
        return item.getName();
    }
}
