/*
 * Tests the cache implementations and decorators through the Cache interface: plain storage, LRU
 * eviction, emptying on a timer, transactional buffering with commit and rollback, and CacheKey
 * equality and hashing.
 */
package com.dallanex.common.cache;

import static org.junit.jupiter.api.Assertions.*;

import com.dallanex.common.cache.decorator.LRUCache;
import com.dallanex.common.cache.decorator.ScheduledCache;
import com.dallanex.common.cache.decorator.TransactionalCache;
import com.dallanex.common.cache.impl.PerpetualCache;
import org.junit.jupiter.api.Test;

class CacheTest {

    @Test
    void perpetualCacheKeepsObjects() {
        Cache cache = new PerpetualCache();
        cache.putObject("a", 1);
        cache.putObject("b", 2);
        assertEquals(1, cache.getObject("a"));
        assertEquals(2, cache.size());
        // removeObject returns the value it removed, so b is gone on the next lookup.
        assertEquals(2, cache.removeObject("b"));
        assertNull(cache.getObject("b"));
        cache.clear();
        assertEquals(0, cache.size());
    }

    @Test
    void lruCacheEvictsLeastRecentlyUsedKey() {
        PerpetualCache delegate = new PerpetualCache();
        // The delegate is kept in a variable so the test can check eviction beneath the decorator.
        Cache cache = new LRUCache(delegate, 2);
        cache.putObject("a", 1);
        cache.putObject("b", 2);
        // Touching a makes b the least recently used key, so adding c removes b from the delegate
        // itself.
        cache.getObject("a");
        cache.putObject("c", 3);
        assertEquals(2, cache.size());
        assertNull(delegate.getObject("b"));
        assertEquals(1, cache.getObject("a"));
        assertEquals(3, cache.getObject("c"));
    }

    @Test
    void scheduledCacheEmptiesAfterInterval() throws Exception {
        // The interval is 500 ms, and the 600 ms sleep passes it, so size already reports 0
        // without any explicit clear.
        Cache cache = new ScheduledCache(new PerpetualCache(), 500);
        cache.putObject("a", 1);
        assertEquals(1, cache.getObject("a"));
        Thread.sleep(600);
        assertEquals(0, cache.size());
        assertNull(cache.getObject("a"));
    }

    @Test
    void transactionalCacheAppliesOnCommitOnly() {
        PerpetualCache delegate = new PerpetualCache();
        delegate.putObject("old", 0);
        TransactionalCache cache = new TransactionalCache(delegate);
        cache.putObject("a", 1);
        // Before commit, remove still reports the delegate's value 0, and the buffered put of a
        // stays invisible to getObject.
        assertEquals(0, cache.removeObject("old"));
        assertNull(cache.getObject("a"));
        // Commit applies both the buffered put and the buffered removal to the delegate.
        cache.commit();
        assertEquals(1, delegate.getObject("a"));
        assertNull(delegate.getObject("old"));
    }

    @Test
    void transactionalCacheRemoveThenPutAndRollback() {
        PerpetualCache delegate = new PerpetualCache();
        delegate.putObject("k", 0);
        TransactionalCache cache = new TransactionalCache(delegate);
        // A removal followed by a put of the same key in one transaction must end with the put in
        // effect, so k becomes 1.
        cache.removeObject("k");
        cache.putObject("k", 1);
        cache.commit();
        assertEquals(1, delegate.getObject("k"));

        cache.putObject("x", 2);
        assertEquals(1, cache.removeObject("k"));
        // Rollback drops the pending put of x and removal of k, so the commit that follows changes
        // nothing.
        cache.rollback();
        cache.commit();
        assertEquals(1, delegate.getObject("k"));
        assertNull(delegate.getObject("x"));
    }

    @Test
    void cacheKeyEqualsForSameFieldsInSameOrder() {
        CacheKey key = new CacheKey(new Object[] { "a", 5, null, 7L });
        CacheKey same = new CacheKey(new Object[] { "a", 5, null, 7L });
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        // The same fields in a different order must give a different key.
        assertNotEquals(key, new CacheKey(new Object[] { 5, "a", null, 7L }));
        // false and null fold into the same hash part, but stay unequal keys
        CacheKey withFalse = new CacheKey(new Object[] { false });
        CacheKey withNull = new CacheKey(new Object[] { null });
        assertEquals(withFalse.hashCode(), withNull.hashCode());
        assertNotEquals(withFalse, withNull);
    }
}
