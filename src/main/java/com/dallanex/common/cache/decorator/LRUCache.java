/*
 * Wraps another cache and bounds it by key count, evicting the least recently used key. An
 * access-ordered LinkedHashMap mirrors only the keys, while the values live in the delegate. On
 * each put the map's removeEldestEntry hook records the key it drops, and putObject then removes
 * that key from the delegate and clears the record.
 */
package com.dallanex.common.cache.decorator;

import com.dallanex.common.cache.Cache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * 最近最久未使用缓存装饰器
 */
public class LRUCache implements Cache {

    // 被代理对象
    private Cache delegate;

    // 缓存索引 <key, key>
    private Map<Object, Object> keyMap;

    // 缺省的缓存对象个数
    private static final int DEFAULT_CAPACITY = 1000;

    private Object eldestKey;

    public LRUCache(Cache delegate) {
        this(delegate, DEFAULT_CAPACITY);
    }

    public LRUCache(Cache delegate, int capacity) {
        this.delegate = delegate;

        // map初始化为一个按照key的最近访问顺序排列的LinkedHashMap，accessOrder=true
        this.keyMap = new LinkedHashMap<Object, Object>(capacity, 1.0f, true) {
            // Called by LinkedHashMap after each put. With capacity 2, the sequence put a, put b,
            // get a, put c takes the map to 3 entries, so b, the least recently accessed key, is
            // dropped and remembered in eldestKey.
            protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                boolean tooBig = size() > capacity;
                if (tooBig) {
                    LRUCache.this.eldestKey = eldest.getKey();
                }
                return tooBig;
            }
        };
    }

    @Override
    public void clear() {
        delegate.clear();
        keyMap.clear();
    }

    @Override
    public Object getObject(Object key) {
        //通过LinkedHashMap的get方法，使得key被访问后，重新排列在链表尾部
        Object obj = delegate.getObject(key);
        // Reading the key moves it to the most recent end of the order; an absent key leaves the
        // order unchanged.
        keyMap.get(key);
        return obj;
    }

    public ReadWriteLock getReadWriteLock() {
        return delegate.getReadWriteLock();
    }

    @Override
    public void putObject(Object key, Object value) {
        delegate.putObject(key, value);
        //通过LinkedHashMap的put方法，使得key插入Map最后面，LinkedHashMap内部会判断是否需要调用removeEldestEntry->true，触发删除最老策略
        keyMap.put(key, key);
        if (eldestKey != null) {
            removeObject(eldestKey);
            eldestKey = null;
        }

    }

    @Override
    public Object removeObject(Object key) {
        return delegate.removeObject(key);
    }

    @Override
    public int size() {
        return delegate.size();
    }

}
