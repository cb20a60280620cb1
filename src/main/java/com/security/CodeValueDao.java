package com.security;

import java.util.List;
import java.util.stream.Collectors;

import com.brivonix.codesetmanager.vo.CodeVo;

/** Reads the code values of one codeset. */
public class CodeValueDao {

	/**
	 * The codeset's code values with their extended properties; with excludeDeleted, the values
	 * whose delete flag is "Y" are left out.
	 */
	public static List<CodeVo> getCodeValues(String codesetId, boolean excludeDeleted) {
		List<CodeVo> codeVos = CodesetDao.getCodeValuesByCodeset(codesetId);
		if (!excludeDeleted) {
			return codeVos;
		}
		// A delete flag of "y" is left out too; a null flag is kept.
		return codeVos.stream().filter(codeVo -> !"Y".equalsIgnoreCase(codeVo.getDeleteFlag()))
				.collect(Collectors.toList());
	}
}
