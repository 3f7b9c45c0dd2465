package com.telrano.adapter;

import android.content.Context;

import com.telrano.R;

import java.util.List;

/**
 * One popup_item_layout row per entry of a popup menu.
 */
public class PopupAdapter extends TextRowAdapter<String> {

    public PopupAdapter(Context context, List<String> data) {
        super(context, data, R.layout.popup_item_layout, R.id.pop_text);
    }
}
