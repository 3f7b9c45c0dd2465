/*
 * Keeps an in-memory list of items for a paged list view, on top of the paging state inherited
 * from PageDataHelper. setDataList replaces the contents: it sets the page count, resets the index
 * and clears the pool before copying the new items in. addDataList and add append while holding
 * the pool's lock. getItem and getListPoolSize read the pool back, and clearAll empties it and
 * zeroes the index and page count.
 */
package com.telrano.datahelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>desc:针对于ListView的数据辅助类<p/>
 */
public class ListDataController<T> extends PageDataHelper implements ListController<T>{
    protected List<T> mListPool;


    /**
     * The Class argument only fixes T at the call site; rows per page default to 20.
     */
    public static<T> ListDataController<T> getDefaultListController(Class<T> t , int pageCount){
        return new ListDataController<T>( pageCount);
    }

    public ListDataController(int rowCount, int pageCount){
        super(rowCount, pageCount);
        this.rowCount = rowCount;
        this.pageCount = pageCount;
        initData();
    }

    public ListDataController(int pageCount){
        super(20, pageCount);
        this.rowCount = 20;
        this.pageCount = pageCount;
        initData();
    }

    /**
     * Creates the pool on first use, then resets the inherited index and empties the pool, so it
     * also serves as a full reset.
     */
    protected void initData(){
        if(mListPool == null){
            mListPool = new ArrayList<T>();
        }
        resetIndex();
        mListPool.clear();
    }

    public List<T> getListPool() {
        return mListPool;
    }

    /**
     * A null list leaves the contents and page count as they were; otherwise the page count is set
     * before initData clears the pool.
     */
    public void setDataList(List<T> data, int pageCount){
        if(data != null){
            setPageCount(pageCount);
            initData();
            mListPool.addAll(data);
        }
    }

    public void addDataList(List<T> list){
        if(list == null){
            return;
        }
        synchronized (mListPool){
            mListPool.addAll(list);
        }
    }


    public void add(T t) {
        if(t == null){
            return;
        }
        synchronized (mListPool){
            mListPool.add(t);
        }
    }

    public int getListPoolSize() {
        return mListPool.size();
    }

    /**
     * A negative position or one past the end returns null instead of throwing, e.g. position 3 in
     * a 3-item pool.
     */
    public T getItem(int position) {
        return position >= 0 && position < mListPool.size() ? mListPool.get(position):null;
    }


    public void clearAll() {
        synchronized (mListPool){
            mListPool.clear();
            mCurrentIndex = 0;
            pageCount = 0;
        }
    }

    @Override
    public boolean isEmpty() {
        return mListPool == null || mListPool.size() == 0;
    }


}
