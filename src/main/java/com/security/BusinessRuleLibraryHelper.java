package com.security;

import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.util.LanguageUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The business rule library as the mapping grid's business rule window shows it: the
 * transformations a project may use and the ETL tools they are written for.
 */
public class BusinessRuleLibraryHelper {

	/** The transformations in scope of the project (by name): name, pseudo code and intended use each. */
	public JSONArray getTransformations(String projectName) {
		JSONArray transformations = new JSONArray();
		// Each element of the service's list must be a TransformationVo; any other element type
		// fails the cast with a ClassCastException.
		for (Object transformation : (List<?>) MappingService.getTransformationsForProject(projectName)) {
			TransformationVo vo = (TransformationVo) transformation;
			// JSONObject.put drops a key whose value is null, so a transformation without pseudo
			// code or intended use has no such key at all.
			transformations.put(new JSONObject().put("name", vo.getTransformationName()).put("pseudoCode", vo.getPseudoCode())
					.put("intendedUse", vo.getIntendedUse()));
		}
		return transformations;
	}

	/** The ETL tools a project's transformations are written for, key to description. */
	public Map getProjectETLs() {
		return LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations");
	}
}
