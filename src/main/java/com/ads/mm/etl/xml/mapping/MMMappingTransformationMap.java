package com.ads.mm.etl.xml.mapping;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The transformations (specification rows) of one mapping, in row order.
 */
public class MMMappingTransformationMap extends ArrayList<MMMappingTransformation> {

	private static final long serialVersionUID = 1L;

	private MMMapping mapping;

	public MMMappingTransformationMap(MMMapping mapping) {
		this.mapping = mapping;
	}

	public MMMapping getMapping() {
		return mapping;
	}

	/**
	 * True when any row carries a business rule or pseudo code.
	 */
	public boolean isTransformationUsed() {
		for (MMMappingTransformation trans : this) {
			if (trans.isTransformationUsed()) return true;
		}
		return false;
	}

	/**
	 * Rows that write the same target column as another row are marked union-all.
	 */
	public void fillUnionAllDependencies() {
		// Columns are keyed as MMDBColumn's equals and hashCode define them. A row that lists the
		// same output column twice is added twice, so it marks itself union-all.
		HashMap<MMDBColumn, ArrayList<MMMappingTransformation>> writers = new HashMap<>();
		for (MMMappingTransformation trans : this) {
			for (MMDBColumn col : trans.getOutputColumns()) {
				writers.computeIfAbsent(col, k -> new ArrayList<>()).add(trans);
			}
		}
		for (ArrayList<MMMappingTransformation> list : writers.values()) {
			// Flags are only ever set to true here, never cleared, so a row that is alone on all
			// its columns keeps whatever it had before.
			if (list.size() > 1) {
				for (MMMappingTransformation trans : list) trans.setUnionAll(true);
			}
		}
	}

	/**
	 * Rows that read the same source column as another row are marked multicast.
	 */
	public void fillMultiCastDependencies() {
		HashMap<MMDBColumn, ArrayList<MMMappingTransformation>> readers = new HashMap<>();
		for (MMMappingTransformation trans : this) {
			for (MMDBColumn col : trans.getInputColumns()) {
				// A row that lists the same input column twice lands twice in the list and marks
				// itself multicast.
				readers.computeIfAbsent(col, k -> new ArrayList<>()).add(trans);
			}
		}
		for (ArrayList<MMMappingTransformation> list : readers.values()) {
			if (list.size() > 1) {
				for (MMMappingTransformation trans : list) trans.setMultiCast(true);
			}
		}
	}
}
