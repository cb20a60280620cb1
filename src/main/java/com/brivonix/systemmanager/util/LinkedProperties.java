package com.brivonix.systemmanager.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Properties that remember the order in which their keys were loaded (file order).
 */
public class LinkedProperties extends java.util.Properties {

	private static final long serialVersionUID = 1L;

	/**
	 * Mirrors the key set in insertion order. Properties.load adds entries through put, so file
	 * order is captured. The set is synchronized because keys() reads it without the object lock.
	 */
	private final Set<Object> orderedKeys = Collections.synchronizedSet(new LinkedHashSet<>());

	@Override
	public synchronized Object put(Object key, Object value) {
		// A key put again keeps its first position, because LinkedHashSet ignores the re-add.
		orderedKeys.add(key);
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(Object key) {
		orderedKeys.remove(key);
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		orderedKeys.clear();
		super.clear();
	}

	@Override
	public Enumeration<Object> keys() {
		// Copies first, so the enumeration is unaffected by later puts or removes. keySet,
		// entrySet and stringPropertyNames are not overridden and keep hash order.
		return Collections.enumeration(new ArrayList<>(orderedKeys));
	}

	/**
	 * @return the keys in the order they were loaded
	 */
	public ArrayList<Object> getOrderedKeys() {
		return new ArrayList<>(orderedKeys);
	}
}
