/*
 * Unbounded HashMap-backed cache with no eviction or expiry; it owns the read-write lock that the
 * decorators pass on through getReadWriteLock.
 */
package com.dallanex.common.cache.impl;

import com.dallanex.common.cache.Cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 简单一级缓存实现类
 */
public class PerpetualCache implements Cache {

    // 使用HashMap实现
    private Map<Object, Object> cache;

    private ReadWriteLock readWriteLock;

    public PerpetualCache() {
        this.cache = new HashMap<Object, Object>();
        // None of this class's own methods acquire the lock; callers such as
        // TransactionalCache.commit take it around compound updates.
        readWriteLock = new ReentrantReadWriteLock();
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public Object getObject(Object key) {
        return cache.get(key);
    }

    @Override
    public ReadWriteLock getReadWriteLock() {
        return readWriteLock;
    }

    @Override
    public void putObject(Object key, Object value) {
        cache.put(key, value);
    }

    @Override
    public Object removeObject(Object key) {
       return cache.remove(key);
    }

    @Override
    public int size() {
        return cache.size();
    }

}
