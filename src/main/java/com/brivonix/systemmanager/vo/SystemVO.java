/*
 * Bundles one system's details with its environments and documents; each field is a plain
 * reference set and returned unchanged, and both lists can hold many entries and stay null until
 * set.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class SystemVO {

	private SystemDetailsVO systemDetailsVO;
	private List<SystemEnvironmentVO> systemEnvironmentVO;
	private List<SystemDocumentVO> systemDocumentVO;

	public SystemDetailsVO getSystemDetailsVO() {
		return systemDetailsVO;
	}

	public void setSystemDetailsVO(SystemDetailsVO systemDetailsVO) {
		this.systemDetailsVO = systemDetailsVO;
	}

	public List<SystemEnvironmentVO> getSystemEnvironmentVO() {
		return systemEnvironmentVO;
	}

	public void setSystemEnvironmentVO(List<SystemEnvironmentVO> systemEnvironmentVO) {
		this.systemEnvironmentVO = systemEnvironmentVO;
	}

	public List<SystemDocumentVO> getSystemDocumentVO() {
		return systemDocumentVO;
	}

	public void setSystemDocumentVO(List<SystemDocumentVO> systemDocumentVO) {
		this.systemDocumentVO = systemDocumentVO;
	}
}
