package com.ads.mm.db.dao;

import java.io.Serializable;

/**
 * Base of the metadata objects a scan or an upload builds (tables, columns). A component can be
 * copied with clone() and carries a mark that the loaders set on objects picked for further work.
 */
public abstract class DBComponent implements Cloneable, Serializable {

	/**
	 * Keep this value fixed: changing it stops earlier serialized components from reading back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * False for a new component.
	 */
	private boolean marked;

	public boolean isMarked() {
		return this.marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}
}
