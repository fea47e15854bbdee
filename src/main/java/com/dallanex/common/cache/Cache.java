package com.dallanex.common.cache;

import java.util.concurrent.locks.ReadWriteLock;

/**
 * 缓存数据相关方法接口
 */
public interface Cache {
    /**
     * 存放对象
     * 
     * @param key 对象的key
     */
    void putObject(Object key, Object value);

    /**
     * 读取对象
     * 
     * @param key 对象的key
     */
    Object getObject(Object key);

    /**
     * 删除对象
     * 
     * @param key 对象的key
     */
    Object removeObject(Object key);

    /**
     * 清空所有缓存对象
     */
    void clear();

    /**
     * 获取缓存对象的数量
     */
    int size();

    /**
     * 获取读写锁
     */
    ReadWriteLock getReadWriteLock();
}
