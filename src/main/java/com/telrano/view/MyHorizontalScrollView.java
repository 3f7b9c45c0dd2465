/*
 * Lays out the children of a single ViewGroup child as horizontally spaced cards and snaps
 * scrolling to one card at a time. On every measure pass, receiveChildInfo places the cards, dims
 * and shrinks every card but the first, and fills pointList with a scroll target for each laid-out
 * card. During a drag, currentPage changes at most once per gesture, and the outgoing card
 * (oldPage) and the incoming card (currentPage) fade and scale by their distance from the target.
 * On release, the view either commits that page and notifies OnPageChange or returns to the
 * starting page. computeScroll repeats the same fade and scale while the smooth scroll animates,
 * so both paths share currentPage, oldPage, scrollStatus and pointList.
 */
package com.telrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class MyHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Number of cards inside firstChild, refreshed by receiveChildInfo.
	 */
	private int subChildCount = 0;
	/**
	 * The scrolled container whose children are the cards; it stays null until a measure pass
	 * finds a child, and the touch and scroll paths read its children directly.
	 */
	private ViewGroup firstChild = null;

	/**
	 * 非当前页的最小缩放比例
	 */
	public static float BASE_SCALE = 0.8f;
	/**
	 * 单页宽度，用于计算透明度和缩放
	 */
	public static float BASIC_WIDTH;

	private BaseAdapter adapter;

	/**
	 * X of the last ACTION_DOWN, the origin for the swipe distances checked on move and on
	 * release.
	 */
	private int downX = 0;

	/**
	 * Index into pointList of the page being shown or, during a drag, of the page being moved
	 * toward.
	 */
	private int currentPage = 0;
	/**
	 * Page shown when the gesture began, so a drag can fade it out while currentPage fades in.
	 */
	private int oldPage = 0;

	/**
	 * Any value other than SCROLL_IDE means currentPage was already changed in this gesture and
	 * must be undone if the swipe turns out too short.
	 */
	ScrollStatus scrollStatus;

	/**
	 * Scroll X of each card with a positive width, in child order; page numbers index this list.
	 */
	private ArrayList<Integer> pointList = new ArrayList<Integer>();

	OnPageChange onPageChange;

	boolean add = true;

	public void setOnPageChange(OnPageChange onPageChange) {
		this.onPageChange = onPageChange;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 
	 * 滑动状态．
	 */
	public static enum ScrollStatus {
		/**
		 * SCROLL_LEFT is set when the finger moves left toward the next page, and SCROLL_RIGHT
		 * when it moves right toward the previous one.
		 */
		SCROLL_IDE, SCROLL_LEFT, SCROLL_RIGHT
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// BASIC_WIDTH is static, so all instances share the card width set by the most recently
		// built one; every fade and scale ratio divides by it.
		BASIC_WIDTH = this.getMinWidth();
		this.setHorizontalScrollBarEnabled(false);
		scrollStatus = ScrollStatus.SCROLL_IDE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Card positions and scroll targets are rebuilt after each measurement, so they follow
		// size changes.
		receiveChildInfo();

	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	/**
	 * 记录各子页面的滚动位置，并初始化非首页的透明度和缩放
	 */
	public void receiveChildInfo() {
		pointList.clear();
		firstChild = (ViewGroup) getChildAt(0);
		if (firstChild != null) {
			subChildCount = firstChild.getChildCount();
			for (int i = 0; i < subChildCount; i++) {
				// Cards are spaced getMinWidth apart after a getWinWidth margin: on a 1080 px wide
				// display these are 978 and 67, so card 2 starts at 2023.
				firstChild.getChildAt(i).setLeft(
						getMinWidth() * i + getWinWidth());

				if (i != 0) {
					firstChild.getChildAt(i).setAlpha(0.3f);
					// Pivot at the left edge and 70% of the height, so a shrunken card stays
					// anchored at its left side and lower part.
					ViewHelper.setPivotX(firstChild.getChildAt(i), 0);
					ViewHelper.setPivotY(firstChild.getChildAt(i), firstChild
							.getChildAt(i).getMeasuredHeight() * 0.7f);

					ViewHelper.setScaleX(firstChild.getChildAt(i), BASE_SCALE);
					ViewHelper.setScaleY(firstChild.getChildAt(i), BASE_SCALE);

				}
				// Only cards that already have a width get a target, so before the first layout
				// the list can be shorter than the card count; subtracting the margin makes card i
				// scroll to getMinWidth times i, e.g. 1956 for card 2.
				if (firstChild.getChildAt(i).getWidth() > 0) {
					int left = firstChild.getChildAt(i).getLeft()
							- this.getWinWidth();
					System.out.println("left" + i + left);
					pointList.add(left);
				}
			}
		}
		// Re-snaps to the current page whenever its target exists, which also calls onPageSelected
		// on each such measure pass.
		if (firstChild != null && (firstChild.getChildCount() > currentPage)
				&& (pointList.size() > currentPage)) {
			smoothScrollToPosition(currentPage);
		}
	}

	private int getWinWidth() {

		DisplayMetrics dm = new DisplayMetrics();
		dm = getContext().getResources().getDisplayMetrics();
		// An eighth of the display width, halved with integer division: 1080 px gives 135 / 2 =
		// 67.
		return (dm.widthPixels * 1 / 8) / 2;
	}

	private int getMinWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getContext().getResources().getDisplayMetrics();
		// A quarter of that eighth plus seven eighths of the display width: 1080 px gives 33 + 945
		// = 978, the spacing between cards.
		return (dm.widthPixels * 1 / 8) / 4 + (dm.widthPixels * 7 / 8);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// Records the page and touch X, and clears the direction so the coming moves may
			// change the page once.
			oldPage = currentPage;
			downX = (int) ev.getX();
			scrollStatus = ScrollStatus.SCROLL_IDE;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			// A tap, or a drag that never changed the page, is left to the default scroll
			// handling.
			if (scrollStatus == ScrollStatus.SCROLL_IDE)
				return super.onTouchEvent(ev);
			// A swipe longer than a quarter of the view width keeps the page chosen during the
			// move; for a 1000 px view that is more than 250 px. Returning true below keeps the
			// default handler from seeing this release, so only the smooth scroll moves the view.
			if (Math.abs(ev.getX() - downX) > this.getWidth() / 4) {
				if (ev.getX() - downX > 0) {
					smoothScrollToPrePage();
				} else {
					smoothScrollToNextPage();
				}
			} else {
				// A short swipe undoes the change made on move (SCROLL_RIGHT had decremented,
				// SCROLL_LEFT had incremented), and the view returns to that page without
				// notifying the listener.
				if (scrollStatus == ScrollStatus.SCROLL_RIGHT) {
					currentPage++;
					scrollStatus = ScrollStatus.SCROLL_IDE;
				} else if (scrollStatus == ScrollStatus.SCROLL_LEFT) {
					currentPage--;
					scrollStatus = ScrollStatus.SCROLL_IDE;
				}
				smoothScrollToCurrent();
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves of 10 px or less are ignored.
			if (Math.abs(ev.getX() - downX) > 10) {
				if (ev.getX() - downX > 3) {
					if (!isAbleRight()) {
						return super.onTouchEvent(ev);
					}

					// scrollStatus records the single page change allowed per gesture.
					if (scrollStatus != ScrollStatus.SCROLL_RIGHT) {
						if (currentPage > 0) {
							currentPage--;
							scrollStatus = ScrollStatus.SCROLL_RIGHT;
						}
					}
				} else if (downX - ev.getX() > 3) {
					if (!isAbleLeft()) {
						return super.onTouchEvent(ev);
					}
					if (scrollStatus != ScrollStatus.SCROLL_LEFT) {
						if (currentPage < pointList.size() - 1) {
							currentPage++;
							scrollStatus = ScrollStatus.SCROLL_LEFT;
						}
					}
				}

				// Fade and scale follow the distance between scrollX and the incoming page's
				// target, as a fraction of BASIC_WIDTH: with BASIC_WIDTH 978 and the view 489 px
				// short of the target, both cards get alpha 0.5.
				float current_alpha, old_alpha, old_scale, current_scale;
				old_alpha = Math.abs(getScrollX()
						- pointList.get(currentPage).intValue())
						/ BASIC_WIDTH;
				// 透明度最低保持0.3
				if (old_alpha < 0.3) {
					old_alpha = 0.3f;
				}

				current_alpha = 1
						- Math.abs(getScrollX()
								- pointList.get(currentPage).intValue())
						/ BASIC_WIDTH;
				if (current_alpha < 0.3) {
					current_alpha = 0.3f;
				}

				ViewHelper.setAlpha(firstChild.getChildAt(oldPage), old_alpha);
				ViewHelper
						.setAlpha(firstChild.getChildAt(currentPage),
								current_alpha);

				// Each card pivots on the edge that faces the other card, so both shrink away from
				// the gap between them.
				if (scrollStatus == ScrollStatus.SCROLL_LEFT) {
					ViewHelper
							.setPivotX(firstChild.getChildAt(oldPage),
									firstChild.getChildAt(oldPage)
											.getMeasuredWidth());
					ViewHelper.setPivotX(firstChild.getChildAt(currentPage), 0);

				} else if (scrollStatus == ScrollStatus.SCROLL_RIGHT) {
					ViewHelper.setPivotX(firstChild.getChildAt(oldPage), 0);
					ViewHelper.setPivotX(firstChild.getChildAt(currentPage),
							firstChild.getChildAt(oldPage).getMeasuredWidth());
				}
				ViewHelper.setPivotY(firstChild.getChildAt(oldPage),
						firstChild.getChildAt(oldPage).getMeasuredHeight()
								* 0.7f);
				ViewHelper.setPivotY(firstChild.getChildAt(currentPage),
						firstChild.getChildAt(oldPage).getMeasuredHeight()
								* 0.7f);
				// Scale uses the same ratio as alpha but never drops below BASE_SCALE.
				old_scale = Math.abs(getScrollX()
						- pointList.get(currentPage).intValue())
						/ BASIC_WIDTH;
				if (old_scale < BASE_SCALE) {
					old_scale = BASE_SCALE;
				}

				ViewHelper.setAlpha(firstChild.getChildAt(oldPage), old_alpha);

				current_scale = 1
						- Math.abs(getScrollX()
								- pointList.get(currentPage).intValue())
						/ BASIC_WIDTH;
				if (current_scale < BASE_SCALE) {
					current_scale = BASE_SCALE;
				}

				ViewHelper.setScaleX(firstChild.getChildAt(oldPage),
						old_scale);
				ViewHelper.setScaleY(firstChild.getChildAt(oldPage),
						old_scale);

				ViewHelper.setScaleX(firstChild.getChildAt(currentPage),
						current_scale);
				ViewHelper.setScaleY(firstChild.getChildAt(currentPage),
						current_scale);

				System.out.println("current_alpha=" + current_alpha);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void smoothScrollToCurrent() {
		this.smoothScrollTo(this.pointList.get(currentPage), 0);
	}

	private void smoothScrollToNextPage() {
		// This method and smoothScrollToPrePage both scroll to the already updated currentPage and
		// report it, so callers must change currentPage first.
		if (currentPage <= (subChildCount - 1)) {
			this.smoothScrollTo(this.pointList.get(currentPage), 0);
			if (null != this.onPageChange) {
				this.onPageChange.onPageSelected(currentPage);
			}
		}
	}

	private void smoothScrollToPrePage() {
		if (currentPage >= 0) {
			this.smoothScrollTo(this.pointList.get(currentPage), 0);
			if (null != this.onPageChange) {
				this.onPageChange.onPageSelected(currentPage);
			}
		}
	}

	private void smoothScrollToPosition(int position) {
		if (position >= 0) {
			this.smoothScrollTo(this.pointList.get(position), 0);
			if (null != this.onPageChange) {
				this.onPageChange.onPageSelected(position);
			}
		}
	}

	/**
	 * Only notifies the listener; currentPage and the scroll position stay unchanged.
	 */
	public void setSelected(int position) {
		if (null != this.onPageChange) {
			this.onPageChange.onPageSelected(position);
		}
	}

	private boolean isAbleRight() {
		// A rightward drag needs a previous page; on the first page, or with one page, it falls
		// back to the default handling.
		if ((currentPage == 0) || (pointList.size() == 1)) {
			return false;
		}
		return true;
	}

	private boolean isAbleLeft() {
		if (currentPage == (pointList.size() - 1)) {
			return false;
		}
		return true;
	}

	@Override
	public void computeScroll() {

		// Offset 0 means the view rests on the first page, so status and oldPage are reset and
		// only super.computeScroll runs.
		if (this.computeHorizontalScrollOffset() == 0) {

			scrollStatus = ScrollStatus.SCROLL_IDE;
			oldPage = currentPage;
			super.computeScroll();
		} else {
			// With more than one card, the fade and scale from ACTION_MOVE are applied on each
			// scroll step, and values within 0.05 of 1 snap to 1, so the settled card is fully
			// opaque and full size: with BASIC_WIDTH 978 and 20 px left, current_alpha is about
			// 0.98 and becomes 1.
			if (firstChild.getChildCount() > 1) {
				float current_alpha, old_alpha, old_scale, current_scale;

				old_alpha = Math.abs(getScrollX()
						- pointList.get(currentPage).intValue())
						/ BASIC_WIDTH;
				if (old_alpha < 0.3) {
					old_alpha = 0.3f;
				}
				current_alpha = 1
						- Math.abs(getScrollX()
								- pointList.get(currentPage).intValue())
						/ BASIC_WIDTH;
				if (current_alpha < 0.3) {
					current_alpha = 0.3f;
				}
				if (1 - current_alpha < 0.05) {
					current_alpha = 1;
				}
				if (1 - old_alpha < 0.05) {
					old_alpha = 1;
				}
				System.out.println("current_position="
						+ String.valueOf(pointList.get(currentPage)));
				System.out.println("getscrollX=" + this.getScrollX());
				ViewHelper.setAlpha(firstChild.getChildAt(oldPage), old_alpha);
				ViewHelper
						.setAlpha(firstChild.getChildAt(currentPage),
								current_alpha);

				if (scrollStatus == ScrollStatus.SCROLL_LEFT) {
					ViewHelper
							.setPivotX(firstChild.getChildAt(oldPage),
									firstChild.getChildAt(oldPage)
											.getMeasuredWidth());
					ViewHelper.setPivotX(firstChild.getChildAt(currentPage), 0);
				} else if (scrollStatus == ScrollStatus.SCROLL_RIGHT) {
					ViewHelper.setPivotX(firstChild.getChildAt(oldPage), 0);
					ViewHelper.setPivotX(firstChild.getChildAt(currentPage),
							firstChild.getChildAt(oldPage).getMeasuredWidth());
				}
				ViewHelper.setPivotY(firstChild.getChildAt(oldPage),
						firstChild.getChildAt(oldPage).getMeasuredHeight()
								* 0.7f);
				ViewHelper.setPivotY(firstChild.getChildAt(currentPage),
						firstChild.getChildAt(oldPage).getMeasuredHeight()
								* 0.7f);

				old_scale = Math.abs(getScrollX()
						- pointList.get(currentPage).intValue())
						/ BASIC_WIDTH;
				if (old_scale < BASE_SCALE) {
					old_scale = BASE_SCALE;
				}
				current_scale = 1
						- Math.abs(getScrollX()
								- pointList.get(currentPage).intValue())
						/ BASIC_WIDTH;
				if (current_scale < BASE_SCALE) {
					current_scale = BASE_SCALE;
				}

				if (1 - current_scale < 0.05) {
					current_scale = 1;
				}

				if (1 - old_scale < 0.05) {
					old_scale = 1;
				}
				ViewHelper.setScaleX(firstChild.getChildAt(oldPage),
						old_scale);
				ViewHelper.setScaleY(firstChild.getChildAt(oldPage),
						old_scale);

				ViewHelper.setScaleX(firstChild.getChildAt(currentPage),
						current_scale);
				ViewHelper.setScaleY(firstChild.getChildAt(currentPage),
						current_scale);

			}
			// The superclass still advances the scroller after the cards are updated.
			super.computeScroll();
		}
	}

	@Override
	public boolean pageScroll(int direction) {
		return super.pageScroll(direction);
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return super.computeHorizontalScrollOffset();
	}

	/**
	 * Receives the page index when a swipe, nextPage, prePage or setSelected commits a page, and
	 * on each re-snap after measure.
	 */
	public interface OnPageChange {
		public void onPageSelected(int position);
	}

	public void nextPage() {
		// Advances only when a later target exists, then scrolls and notifies; prePage below
		// mirrors this for earlier pages.
		if (currentPage < pointList.size() - 1) {
			currentPage++;
			smoothScrollToNextPage();
		}
	}

	public void prePage() {
		if (currentPage > 0) {
			currentPage--;
			smoothScrollToPrePage();
		}
	}

	public boolean gotoPage(int page) {
		boolean rst = false;
		// Any page with a scroll target is accepted: with 4 laid-out pages, 0 to 3 succeed.
		// The listener is not notified.
		if (page >= 0 && page < pointList.size()) {
			this.smoothScrollTo(this.pointList.get(page), 0);
			this.currentPage = page;
			rst = true;
		}
		return rst;
	}
}
