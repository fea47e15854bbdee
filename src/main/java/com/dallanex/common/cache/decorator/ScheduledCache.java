/*
 * Wraps another cache and empties it once more than clearInterval milliseconds have passed since
 * the last clear. Every operation except getReadWriteLock checks the age first, so expiry is
 * detected on the next access rather than by a timer.
 */
package com.dallanex.common.cache.decorator;

import com.dallanex.common.cache.Cache;

import java.util.concurrent.locks.ReadWriteLock;

/**
 * 计时清理缓存装饰器
 */
public class ScheduledCache implements Cache {

    // 被代理的对象
    private Cache delegate;

    // 缓存数据有效时间
    private long clearInterval;

    // 最后一次清空缓存的时间
    private long lastClear;

    public ScheduledCache(Cache cache, long clearInterval) {
        this.delegate = cache;
        this.clearInterval = clearInterval;
        this.lastClear = System.currentTimeMillis();
    }

    /**
     * 修改lastClear时间，并调用被代理对象的clear方法，清除缓存对象
     */
    @Override
    public void clear() {
        lastClear = System.currentTimeMillis();
        delegate.clear();
    }

    /**
     * 在调用其他方法前，如果超过缓存生命周期则清除缓存数据
     */
    public void clearWhenStale() {
        // The comparison is strict. With clearInterval 60000 and lastClear at t, an access at
        // t+60000 keeps the data, while one at t+60001 clears it and restarts the interval.
        if (System.currentTimeMillis() - lastClear > clearInterval) {
            clear();
        }
    }

    @Override
    public Object getObject(Object key) {
        clearWhenStale();
        return delegate.getObject(key);
    }

    public ReadWriteLock getReadWriteLock() {
        return delegate.getReadWriteLock();
    }

    @Override
    public void putObject(Object key, Object object) {
        clearWhenStale();
        delegate.putObject(key, object);
    }

    @Override
    public Object removeObject(Object key) {
        clearWhenStale();
        return delegate.removeObject(key);
    }

    @Override
    public int size() {
        clearWhenStale();
        return delegate.size();
    }

}
