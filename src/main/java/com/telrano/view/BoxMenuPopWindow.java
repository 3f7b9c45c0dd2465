/*
 * Popup holding a single menu row, sized to the width of a given TextView, that reports the row's
 * text when tapped. Building it with the TextView inflates box_menu and wires three handlers.
 * Tapping the row passes tv_pop_menu's text to OnPopSelectedListener and closes the popup; the
 * back key or a touch outside pop_layout also closes it. setText sets the row label.
 */
package com.telrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrano.R;

public class BoxMenuPopWindow extends PopupWindow {
    View mContentView;
    Context mContext;
    TextView currentTv;
    TextView tv_pop_menu;
    LinearLayout pop_layout;
    OnPopSelectedListener onPopSelectedListener;

    /**
     * These two constructors skip initView, leaving the content view and tv_pop_menu unset; use
     * the TextView constructor before calling setText.
     */
    public BoxMenuPopWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public BoxMenuPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public BoxMenuPopWindow(Context context, TextView tv) {
        this(context, null, 0);
        this.mContext = context;
        this.currentTv = tv;
        initView();
    }

    private void initView() {
        // getWidth returns 0 until the TextView has been laid out, so the popup matches its width
        // only when built after layout.
        setWidth(currentTv.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.box_menu, null);
        setContentView(mContentView);
        setOutsideTouchable(true);
        // A focusable window and content view let the key listener receive the back key, which it
        // consumes by returning true.
        setFocusable(true);
        mContentView.setFocusable(true);
        mContentView.setFocusableInTouchMode(true);
        pop_layout = (LinearLayout) mContentView.findViewById(R.id.pop_layout);
        tv_pop_menu = (TextView) mContentView.findViewById(R.id.tv_pop_menu);
        mContentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    flag = true;
                }
                return flag;
            }
        });

        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on or beyond any edge of pop_layout dismisses the popup. Returning false
                // leaves the touch unconsumed.
                if (!(event.getX() > pop_layout.getLeft())
                        || !(event.getX() < pop_layout.getRight())
                        || !(event.getY() > pop_layout.getTop())
                        || !(event.getY() < pop_layout.getBottom())) {
                    dismiss();
                }
                return false;
            }
        });

        pop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopSelectedListener != null) {
                    // The reported text is whatever setText last placed in tv_pop_menu.
                    onPopSelectedListener.onSelected(tv_pop_menu.getText().toString());
                }
                BoxMenuPopWindow.this.dismiss();
            }
        });
    }
    public void setOnPopSelectedListener(OnPopSelectedListener onPopSelectedListener) {
        this.onPopSelectedListener = onPopSelectedListener;
    }
    public  void setText(String tv){
       tv_pop_menu.setText(tv);
    }
    public interface OnPopSelectedListener {
         void onSelected(String text);
    }
}
