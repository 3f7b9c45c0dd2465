/*
 * Declares the contract for a paged list of items: replace, append, positional read and emptiness.
 */
package com.telrano.datahelper;

import java.util.List;

public interface ListController<T>{

    List<T> getListPool();
    void setDataList(List<T> list, int pageCount);
    void addDataList(List<T> list);
    void add(T t);
    int getListPoolSize();
    T getItem(int position);

    boolean isEmpty();
}
