package com.telrano.adapter;

import android.content.Context;

import com.telrano.R;

import java.util.List;

/**
 * One selector_item_layout row per choice text (sex, entrance year, years of study).
 */
public class SelectorListAdaper extends TextRowAdapter<String> {

    public SelectorListAdaper(Context context, List<String> data) {
        super(context, data, R.layout.selector_item_layout, R.id.text_item);
    }
}
