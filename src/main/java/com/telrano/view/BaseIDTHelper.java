/*
 * Fans ViewPager page-change events out to several listeners. Each callback first runs the
 * matching abstract onIDT hook for the subclass, then forwards the same arguments to each listener
 * added through bindIndcator, in the order they were added. A subclass handles its own reaction in
 * the hooks, and extra listeners only need to be bound.
 */
package com.telrano.view;

import android.support.v4.view.ViewPager;

import java.util.LinkedList;

public abstract class BaseIDTHelper implements ViewPager.OnPageChangeListener {


    /**
     * Listeners added by bindIndcator; one bound twice is called twice per event.
     */
    LinkedList<ViewPager.OnPageChangeListener> GroupListner = new LinkedList<ViewPager.OnPageChangeListener>();

    public abstract void onIDTPageScrollStateChanged(int state);

    public abstract void onIDTPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public abstract void onIDTPageSelected(int position);

    @Override
    public void onPageScrollStateChanged(int state) {
        onIDTPageScrollStateChanged(state);
        for (ViewPager.OnPageChangeListener mListener : GroupListner) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        onIDTPageScrolled(position, positionOffset, positionOffsetPixels);
        for (ViewPager.OnPageChangeListener mListener : GroupListner) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        onIDTPageSelected(position);
        for (ViewPager.OnPageChangeListener mListener : GroupListner) {
            mListener.onPageSelected(position);
        }
    }


    public synchronized void bindIndcator(ViewPager.OnPageChangeListener indicator) {
        GroupListner.add(indicator);
    }

}
