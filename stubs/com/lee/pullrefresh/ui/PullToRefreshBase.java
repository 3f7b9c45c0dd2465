// Stand-in for the pull-to-refresh library's PullToRefreshBase (com.lee.pullrefresh.ui), which can't
// be had: a vertical layout holding a header line, the refreshable view and a footer line. Pulling
// down while the view is at its top (or doPullRefreshing) starts a refresh; pulling up at its end
// (when pull loading is on) or, in a subclass, scrolling to its end (when scroll loading is on)
// starts loading more, as long as there is more data. The listener is told of each, and the caller
// ends them with onPullDownRefreshComplete / onPullUpRefreshComplete.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener<T> listener;
    private CharSequence lastUpdatedLabel = "";
    private boolean pullLoadEnabled;
    boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = line(context);
        footer = line(context);
        refreshableView = createRefreshableView(context);
        addView(header);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
        updateFooter();
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        updateFooter();
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        updateFooter();
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        updateHeader(null);
    }

    /** Starts a refresh after delayMillis, as if the user had pulled down. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        updateHeader(null);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        updateFooter();
    }

    protected void startRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        updateHeader(null);
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        if (loading || refreshing || !hasMoreData) {
            return;
        }
        loading = true;
        updateFooter();
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
            float dy = event.getY() - downY;
            return (dy > touchSlop && isReadyForPullDown())
                    || (-dy > touchSlop && pullLoadEnabled && hasMoreData && isReadyForPullUp());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (dy > 0 && !refreshing && isReadyForPullDown()) {
                updateHeader(dy > threshold ? "松开刷新" : "下拉刷新");
            }
            break;
        case MotionEvent.ACTION_UP:
            updateHeader(null);
            if (dy > threshold && isReadyForPullDown()) {
                startRefreshing();
            } else if (-dy > threshold && pullLoadEnabled && isReadyForPullUp()) {
                startLoading();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            updateHeader(null);
            break;
        }
        return true;
    }

    /** Shows the pull hint, or while refreshing "正在刷新...", with the last update label. */
    private void updateHeader(String pullHint) {
        String hint = refreshing ? "正在刷新..." : pullHint;
        header.setVisibility(hint == null ? GONE : VISIBLE);
        if (hint != null) {
            header.setText(lastUpdatedLabel.length() == 0 ? hint : hint + "\n最后更新: " + lastUpdatedLabel);
        }
    }

    private void updateFooter() {
        boolean loadEnabled = pullLoadEnabled || scrollLoadEnabled;
        footer.setVisibility(loading || (loadEnabled && !hasMoreData) ? VISIBLE : GONE);
        footer.setText(loading ? "正在加载..." : "没有更多数据了");
    }

    private static TextView line(Context context) {
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setPadding(0, 16, 0, 16);
        line.setVisibility(GONE);
        return line;
    }
}
