package com.telrano.adapter;

import android.content.Context;

import com.telrano.R;

import java.util.List;

/**
 * One item_dtaging_rate row per instalment rate, shown as given (e.g. "0.60%").
 */
public class StagingRateAdapter extends TextRowAdapter<String> {

    public StagingRateAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_dtaging_rate, R.id.tv_rate);
    }
}
