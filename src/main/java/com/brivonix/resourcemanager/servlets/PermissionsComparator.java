package com.brivonix.resourcemanager.servlets;

import com.ads.users.permissions.Permission;

import java.util.Comparator;

/**
 * Orders permissions by their display order, then by id, so the permission tree is listed in a
 * stable order.
 */
public class PermissionsComparator implements Comparator<Permission> {

	@Override
	public int compare(Permission first, Permission second) {
		// Float.compare gives a total order (NaN after all numbers, -0.0 before 0.0), which a
		// plain < comparison would not.
		int order = Float.compare(first.getDisplayOrder(), second.getDisplayOrder());
		if (order != 0) {
			return order;
		}
		// A null id sorts as the empty string, so it comes before any non-empty id instead of
		// throwing.
		String firstId = first.getId() == null ? "" : first.getId();
		String secondId = second.getId() == null ? "" : second.getId();
		return firstId.compareTo(secondId);
	}
}
