package com.brivonix.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A LinkedHashMap whose String keys match regardless of case: "ID" and "id" name the same entry.
 * Entries keep their insertion order and the key as it was first put.
 */
public class DICaseInsensitiveLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	/** Folded key to the key as stored. */
	private final Map<Object, K> storedKeys = new HashMap<>();

	private static Object fold(Object key) {
		return key instanceof String ? ((String) key).toLowerCase() : key;
	}

	@Override
	public V put(K key, V value) {
		K stored = this.storedKeys.get(fold(key));
		if (stored != null || super.containsKey(key)) {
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
		K stored = this.storedKeys.remove(fold(key));
		return stored != null ? super.remove(stored) : super.remove(key);
	}

	@Override
	public void clear() {
		this.storedKeys.clear();
		super.clear();
	}
}
