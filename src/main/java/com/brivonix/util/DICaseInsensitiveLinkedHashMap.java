/*
 * Keeps a second map from each String key's lower-cased form to the spelling first put, and each
 * get, put, containsKey and remove looks the key up there first, so "ID" and "id" reach one entry
 * kept under its first spelling. putIfAbsent, computeIfAbsent, compute and merge are built from
 * get, put and remove, so they share that lookup, and clear empties both maps together.
 */
package com.brivonix.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A LinkedHashMap whose String keys match regardless of case: "ID" and "id" name the same entry.
 * Entries keep their insertion order and the key as it was first put.
 */
public class DICaseInsensitiveLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	/** Folded key to the key as stored. */
	private final Map<Object, K> storedKeys = new HashMap<>();

	/**
	 * Lower-cases with the default locale; non-String keys, null included, pass unchanged.
	 */
	private static Object fold(Object key) {
		return key instanceof String ? ((String) key).toLowerCase() : key;
	}

	@Override
	public V put(K key, V value) {
		K stored = this.storedKeys.get(fold(key));
		// super.containsKey covers keys whose folded entry holds null, such as a null key, so a
		// second put replaces rather than re-registers.
		if (stored != null || super.containsKey(key)) {
			// Writing under the stored spelling keeps the first one: put("Id",1) then put("ID",2)
			// leaves the single entry "Id"=2.
			return super.put(stored != null ? stored : key, value);
		}
		this.storedKeys.put(fold(key), key);
		return super.put(key, value);
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		for (Map.Entry<? extends K, ? extends V> entry : m.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public V putIfAbsent(K key, V value) {
		V v = get(key);
		// A key mapped to null counts as absent and gets the new value.
		if (v == null) {
			v = put(key, value);
		}
		return v;
	}

	@Override
	public V computeIfAbsent(K key, Function<? super K, ? extends V> mappingFunction) {
		V v = get(key);
		if (v == null) {
			V newValue = mappingFunction.apply(key);
			// A null result leaves the map unchanged.
			if (newValue != null) {
				put(key, newValue);
				return newValue;
			}
		}
		return v;
	}

	@Override
	public V compute(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
		V oldValue = get(key);
		V newValue = remappingFunction.apply(key, oldValue);
		if (newValue == null) {
			if (oldValue != null || containsKey(key)) {
				remove(key);
			}
			return null;
		}
		put(key, newValue);
		return newValue;
	}

	@Override
	public V merge(K key, V value, BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
		V oldValue = get(key);
		V newValue = oldValue == null ? value : remappingFunction.apply(oldValue, value);
		// A null result from the function removes the entry.
		if (newValue == null) {
			remove(key);
		} else {
			put(key, newValue);
		}
		return newValue;
	}

	@Override
	public V get(Object key) {
		K stored = this.storedKeys.get(fold(key));
		return stored != null ? super.get(stored) : super.get(key);
	}

	@Override
	public V getOrDefault(Object key, V defaultValue) {
		return containsKey(key) ? get(key) : defaultValue;
	}

	@Override
	public boolean containsKey(Object key) {
		K stored = this.storedKeys.get(fold(key));
		return stored != null ? super.containsKey(stored) : super.containsKey(key);
	}

	@Override
	public V remove(Object key) {
		// Removing the folded entry here keeps storedKeys in step with the map.
		K stored = this.storedKeys.remove(fold(key));
		return stored != null ? super.remove(stored) : super.remove(key);
	}

	@Override
	public void clear() {
		this.storedKeys.clear();
		super.clear();
	}
}
