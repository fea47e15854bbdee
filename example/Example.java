/*
 * Builds an LRU cache of capacity 2 over a PerpetualCache, touches a so that adding c evicts b,
 * then prints each key beside its value in aligned columns.
 */
import com.dallanex.common.cache.Cache;
import com.dallanex.common.cache.decorator.LRUCache;
import com.dallanex.common.cache.impl.PerpetualCache;
import com.dallanex.common.util.FormatUtil;

public class Example {
    public static void main(String[] args) {
        Cache cache = new LRUCache(new PerpetualCache(), 2);
        cache.putObject("a", "apple");
        cache.putObject("b", "banana");
        // Reading a makes it recently used, leaving b as the oldest key.
        cache.getObject("a");
        cache.putObject("c", "cherry"); // evicts b, the least recently used key
        for (String key : new String[] { "a", "b", "c" }) {
            // For evicted b, getObject gives null, which String.valueOf prints as the text null.
            System.out.println(FormatUtil.lalign(key, 3, '.') + FormatUtil.ralign(String.valueOf(cache.getObject(key)), 8));
        }
    }
}
