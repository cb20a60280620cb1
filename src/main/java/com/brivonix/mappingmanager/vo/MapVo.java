/*
 * Pairs one mapping value object with the list of its documents and the mapping's id and name; the
 * setters store the references they are given, so the list is shared with the caller, not copied.
 */
package com.brivonix.mappingmanager.vo;

import java.util.List;

/** A mapping with its documents, as the mapping document screens show them. */
public class MapVo {

	private MappingVo mappingVO;
	private List<MappingDocVo> mappingDocVo;
	/**
	 * mapId and mappingName are set apart from mappingVO, so nothing here keeps them in step with
	 * it.
	 */
	private String mapId;
	private String mappingName;

	public MappingVo getMappingVO() {
		return mappingVO;
	}

	public void setMappingVO(MappingVo mappingVO) {
		this.mappingVO = mappingVO;
	}

	public List<MappingDocVo> getMappingDocVo() {
		return mappingDocVo;
	}

	public void setMappingDocVo(List<MappingDocVo> mappingDocVo) {
		this.mappingDocVo = mappingDocVo;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}
}
