package com.ads.api.beans.common;

import java.util.ArrayList;

/**
 * A data lineage as the API returns it: its edges, in the order they were found. It serialises
 * as a JSON array of edges.
 */
public class Lineage extends ArrayList<LineageEdge> {

	/**
	 * Fixed explicitly because ArrayList is Serializable; changing it breaks reading earlier
	 * serialised lineages.
	 */
	private static final long serialVersionUID = 1L;
}
