package com.security;

import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.util.RequestStatus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subject rows of the mapping manager (SUBJECT_DETAILS): insert and update go through
 * SubjectOrderHelper, which keeps the siblings' order; reads go through MappingService.
 */
public class SubjectService {

	/** Inserts the subject under its parent; the new id is the status's user object. */
	public RequestStatus insertSubjectRow(SubjectVo subjectVo) {
		return new SubjectOrderHelper().addSubject(subjectVo);
	}

	/** The subjects of the comma-separated ids, by id; an id without a subject is left out. */
	public static Map<String, SubjectVo> querySubjects(String selectSubjectId) {
		Map<String, SubjectVo> subjects = new LinkedHashMap<>();
		if (selectSubjectId == null) {
			return subjects;
		}
		for (String subjectId : selectSubjectId.split(",")) {
			if (!subjectId.trim().isEmpty()) {
				SubjectVo subjectVo = MappingService.getSubjectDetails(subjectId.trim());
				if (subjectVo != null) {
					subjects.put(subjectId.trim(), subjectVo);
				}
			}
		}
		return subjects;
	}

	/** Updates the subject's row; false when nothing changed. */
	public static boolean updateSubjectRow(SubjectVo subjectVo) {
		return SubjectOrderHelper.updateSubject(subjectVo);
	}
}
