/*
 * Declares the contract for a paged list of maps: bulk set or append, insertion at an index,
 * positional lookup, and lookup, update and containment checks by key or value.
 */
package com.telrano.datahelper;

import java.util.List;
import java.util.Map;

public interface MapController<K,V> {


    List<Map<K, V>> getListPool();
    void setDataList(List<Map<K, V>> list, int pageCount);
    void addDataList(List<Map<K, V>> list);
    void add(Map<K, V> map);
    void add(Map<K, V> map, int index);
    int getListPoolSize();

    Map<K, V> getItem(int position);

    V findObjectByKey(K key);

    boolean update(K key, V newValue);

    boolean containKey(K key);

    boolean containValues(V obj);


}
