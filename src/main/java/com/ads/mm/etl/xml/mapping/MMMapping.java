package com.ads.mm.etl.xml.mapping;

import java.util.HashMap;

/**
 * One mapping of an export model: its header, its rows and the systems its rows read and write.
 * The systems are the pools of the MMMappingUtil that loaded it (an export run loads one mapping).
 */
public class MMMapping extends MMUUID {

	private MMMappingUtil mappingUtil;
	private MMMappingInfo mappingInfo = new MMMappingInfo();
	/**
	 * Field initializers run before the constructor body, so mappingUtil is still null while this
	 * map is built.
	 */
	private MMMappingTransformationMap transformations = new MMMappingTransformationMap(this);
	private HashMap<String, String> keyValues = new HashMap<>();
	private Object userData;

	public MMMapping(MMMappingUtil mappingUtil) {
		super(mappingUtil);
		this.mappingUtil = mappingUtil;
		// A mapping has no name to fall back on, so it takes a generated uuid.
		if (uuid == null) uuid = mappingUtil.generateUUID();
	}

	public MMMappingInfo getMappingInfo() {
		return mappingInfo;
	}

	public MMMappingTransformationMap getTransformations() {
		return transformations;
	}

	/**
	 * The mapping id as text, the key the mapping is kept under.
	 */
	public String getMappindId() {
		return "" + mappingInfo.getMappingId();
	}

	public HashMap<String, String> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(HashMap<String, String> keyValues) {
		this.keyValues = keyValues;
	}

	/**
	 * These pools belong to the util, not to this mapping; every mapping made with the same util
	 * sees the same systems.
	 */
	public MMSystemMap getSourceSystems() {
		return mappingUtil.getSourceSystems();
	}

	public MMSystemMap getTargetSystems() {
		return mappingUtil.getTargetSystems();
	}

	public MMSystemMap getSupportSystems() {
		return mappingUtil.getSupportSystems();
	}

	public MMMappingUtil getMappingUtil() {
		return mappingUtil;
	}

	/**
	 * Free slot for what an exporter keeps with the mapping while it writes.
	 */
	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	/**
	 * Rows with no source column or no target column are orphans; their columns are flagged too.
	 */
	public void fillOrphanTransformations() {
		for (MMMappingTransformation trans : transformations) {
			// Column flags are only ever raised here: a column also used by a complete row stays
			// flagged once any orphan row holds it.
			boolean orphan = trans.getInputColumns().isEmpty() || trans.getOutputColumns().isEmpty();
			trans.setOrphan(orphan);
			if (orphan) {
				for (MMDBColumn col : trans.getInputColumns()) col.setOrphanFlag(true);
				for (MMDBColumn col : trans.getOutputColumns()) col.setOrphanFlag(true);
			}
		}
	}

	@Override
	public String toString() {
		return "[" + getMappindId() + "]: " + mappingInfo.getMapName();
	}
}
