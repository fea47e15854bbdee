/*
 * Builds a composite cache key from an ordered sequence of values: each update folds one value
 * into a running hash with multiplier 37 and records the value in a list, and equals compares the
 * hash, the list length and then each recorded value in turn. Keys built from equal values in the
 * same order are equal and hash alike, so they can serve as map keys for the cache classes.
 */
package com.dallanex.common.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存索引CacheKey,可以由多个对象参与更新
 */
public class CacheKey {

    /**
     * Seed of the running hash, so a key with no values hashes to 17.
     */
    private final int BASE_HASHCODE = 17;

    private final int MULTIPLIER = 37;

    // 缓存参数
    private List<Object> fields;

    // 缓存hashcode
    private int hashcode;

    public CacheKey() {
        this.fields = new ArrayList<Object>();
        this.hashcode = BASE_HASHCODE;
    }

    public CacheKey(Object[] objects) {
        this.fields = new ArrayList<Object>();
        this.hashcode = BASE_HASHCODE;

        // 创建时调用update(Object[] objects)方法更新对象缓存
        update(objects);
    }

    /**
     * 依据对象类型，生成对应的hashCode，并更新CacheKey的hashcode属性
     * 
     * @param obj 需要参与更新的缓存对象
     */
    public void update(Object obj) {
        int baseHashCode;

        // Numeric and character wrappers are hashed from their value the same way their JDK
        // hashCode does; null contributes 1, true contributes 0 and false 1, so a null and a false
        // in the same position add the same amount.
        if (obj == null) {
            baseHashCode = 1;
        }
        else if (obj instanceof Boolean) {
            baseHashCode = ((Boolean) obj).booleanValue() ? 0 : 1;
        }
        else if (obj instanceof Byte) {
            baseHashCode = ((Byte) obj).intValue();
        }
        else if (obj instanceof Character) {
            baseHashCode = ((Character) obj).charValue();
        }
        else if (obj instanceof Short) {
            baseHashCode = ((Short) obj).intValue();
        }
        else if (obj instanceof Integer) {
            baseHashCode = ((Integer) obj).intValue();
        }
        else if (obj instanceof Long) {
            long longValue = ((Long) obj).longValue();
            baseHashCode = (int) (longValue ^ (longValue >>> 32));
        }
        else if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            baseHashCode = Float.floatToIntBits(floatValue);
        }
        else if (obj instanceof Double) {
            double doubleValue = ((Double) obj).doubleValue();
            long longValue = Double.doubleToLongBits(doubleValue);
            baseHashCode = (int) (longValue ^ (longValue >>> 32));
        }
        else {
            baseHashCode = obj.hashCode();
        }

        // 依据对象的hashcode值更新CacheKey的hashcode
        hashcode = MULTIPLIER * hashcode + baseHashCode;

        // 将参与CacheKey更新的对象添加到list中
        fields.add(obj);
    }

    /**
     * 批量处理对象列表，调用update(Object obj)完成更新操作
     * 
     * @param objects 需要参与更新的对象列表
     */
    public void update(Object[] objects) {
        // A null array throws NullPointerException at objects.length; an empty array leaves the
        // key unchanged.
        for (int i = 0; i < objects.length; i++) {
            update(objects[i]);
        }
    }

    /**
     * 获取hashcode
     */
    public int hashCode() {
        return hashcode;
    }

    /**
     * 参与比较的参数是CacheKey类型，且各项参数均相同，则认为是相同的CacheKey
     */
    public boolean equals(Object obj) {

        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        else if (obj == this) {
            return true;
        }
        else {

            CacheKey cacheKey = (CacheKey) obj;

            // 检查hashcode和参数列表长度是否相同
            if (hashcode != obj.hashCode()) {
                return false;
            }
            else if (fields.size() != cacheKey.fields.size()) {
                return false;
            }
            else {
                // 逐个比较参数列表中的参数是否相同
                for (int i = 0; i < fields.size(); i++) {
                    Object thisObject = fields.get(i);
                    Object thatObject = cacheKey.fields.get(i);
                    // Values are compared position by position with their own equals, and a null
                    // matches only a null.
                    if (thisObject == null) {
                        if (thatObject != null)
                            return false;
                    }
                    else if (!thisObject.equals(thatObject)) {
                        return false;
                    }
                }
                return true;
            }
        }
    }
}
