package com.security;

import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMUUID;

/**
 * A component an XML export adds to a mapping that has no object of its own in the mapping
 * model (the expression, the join): it hands out the ids and GUIDs of its connection points and
 * connections, one per key, from the export run's counters.
 */
public class XmlExportInfo extends MMUUID {

	private final String name;

	public XmlExportInfo(MMMappingUtil mappingUtil, String name) {
		super(mappingUtil);
		this.name = name;
		// An id already set by the MMUUID constructor is kept; only when none is set is a new one
		// drawn from the mapping util.
		if (uuid == null) uuid = mappingUtil.generateUUID();
	}

	public String getName() {
		return name;
	}
}
