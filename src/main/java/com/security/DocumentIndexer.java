package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

/**
 * The search index (discover assets) under the name its callers use; the work is
 * SearchIndexWriter's.
 */
public class DocumentIndexer extends SearchIndexWriter {

	/**
	 * Only passes the user on; this class adds no behaviour of its own.
	 */
	public DocumentIndexer(UserDetails userDetails) {
		super(userDetails);
	}
}
