/*
 * Buffers writes and removals for a transaction and applies them to the delegate only on commit,
 * while rollback discards them. Reads go straight to the delegate, so pending puts stay invisible
 * through getObject until they are committed. commit holds the delegate's write lock while it
 * applies all pending removals, then all pending additions, and then resets both buffers.
 */
package com.dallanex.common.cache.decorator;

import com.dallanex.common.cache.Cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * 事务缓存装饰器
 */
public class TransactionalCache implements Cache {

    // 被代理的对象
    private Cache delegate;

    // 事务提交时需要加入到一级缓存中的对象
    private Map<Object, Object> entriesToAddOnCommit;

    // 事务提交时需要从一级缓存中删除的对象
    private Map<Object, Object> entriesToRemoveOnCommit;

    public TransactionalCache(Cache cache) {
        this.entriesToAddOnCommit = new HashMap<Object, Object>();
        this.entriesToRemoveOnCommit = new HashMap<Object, Object>();
        this.delegate = cache;
    }

    @Override
    public void clear() {

        // 清空事务缓存内缓存对象
        reset();
        delegate.clear();
    }

    /**
     * 清空准备加入缓存和准备从缓存删除的对象
     */
    public void reset() {
        entriesToAddOnCommit.clear();
        entriesToRemoveOnCommit.clear();
    }

    @Override
    public Object getObject(Object key) {
        return delegate.getObject(key);
    }

    public ReadWriteLock getReadWriteLock() {
        return delegate.getReadWriteLock();
    }

    @Override
    public void putObject(Object key, Object object) {

        // 事务未提交前，先记录需要删除的key，待commit时从一级缓存删除旧值
        entriesToRemoveOnCommit.put(key, object);

        // 事务未提交前，将该对象放入缓存，待commit时添加到一级缓存
        entriesToAddOnCommit.put(key, object);
    }

    @Override
    public Object removeObject(Object key) {

        // 事务未提交前先在事务中把该对象从待加入列表中清除，并记录到entriesToRemoveOnCommit，待commit时删除
        // 如果entriesToAddOnCommit中有对应的对象，返回这个对象。如果没有则从delegate中取值返回。
        Object obj = entriesToAddOnCommit.remove(key);
        // The key is marked for removal even when nothing was pending. The pending value is
        // returned if there was one, otherwise the delegate's current value.
        entriesToRemoveOnCommit.put(key, obj);
        return obj != null ? obj : delegate.getObject(key);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    /**
     * 事务提交，将数据加入、删除一级缓存
     */
    public void commit() {
        getReadWriteLock().writeLock().lock();
        try {
            // Removals run before additions, so a key that was both put and marked for removal
            // ends up holding its pending value.
            for (Object key : entriesToRemoveOnCommit.keySet()) {
                delegate.removeObject(key);
            }
            for (Object key : entriesToAddOnCommit.keySet()) {
                delegate.putObject(key, entriesToAddOnCommit.get(key));
            }
            reset();
        }
        finally {
            getReadWriteLock().writeLock().unlock();
        }
    }

    /**
     * 事务撤销，撤销准备从一级缓存删除，和由于事务各种操作而更新的对象
     */
    public void rollback() {
        reset();
    }
}
