package bruno.ad.core.util;

import java.util.HashMap;
import java.util.Map;

/** A map that also finds the key of a value. */
public class BiMap<K, V> {

	Map<K, V> values = new HashMap<K, V>();
	Map<V, K> keys = new HashMap<V, K>();

	public void put(K key, V value) {
		values.put(key, value);
		keys.put(value, key);
	}

	public V get(K key) {
		return values.get(key);
	}

	public K getKey(V value) {
		return keys.get(value);
	}
}
