package com.security;

import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Subjects (SUBJECT_DETAILS), the folders of a project that the mapping and requirements managers
 * share. The requirements manager's subject screens list, add, rename and delete them; the mapping
 * manager's subject rows are inserted and updated through SubjectOrderHelper, which keeps the
 * siblings' order, and read through MappingService.
 */
public class SubjectService {

	private static final String Q = "com.security.subjectservice.";

	private UserDetails userDetails;

	public SubjectService() {
	}

	/** For the requirements manager's subject screens: changes are made in this user's name. */
	public SubjectService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/* ---------- subjects of the requirements manager ---------- */

	/** The subjects under a parent subject of the project (none, "undefined" or -1: its top level), by name. */
	public static List<RQMSubjectForm> listSubjects(String projectId, String parentSubjectId) {
		List<RQMSubjectForm> subjects = new ArrayList<>();
		// The parent id is normalized, so any id not above zero lists the top level (-1).
		for (Map<String, Object> row : DashboardDao.query(Q + "listsubjects", DashboardDao.intValue(projectId), parentId(parentSubjectId))) {
			subjects.add(toSubjectForm(row));
		}
		return subjects;
	}

	/** The subjects under a subject of the project, for its node in the requirements tree. */
	public List<RQMSubjectForm> getSubjects(String projectId, String subjectId) {
		return listSubjects(projectId, subjectId);
	}

	/** The subject with that id, or null. */
	public static RQMSubjectForm getSubjectById(int subjectId) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "getsubject", subjectId);
		return rows.isEmpty() ? null : toSubjectForm(rows.get(0));
	}

	/** Adds the subject under its parent; its name is required and unique among its siblings. The new id is the user object. */
	public RequestStatus createSubject(RQMSubjectForm form) {
		if (StringUtils.isBlank(form.getRqmSubjectName())) {
			return new RequestStatus(false, "Subject name is required");
		}
		SubjectVo subjectVo = new SubjectVo();
		subjectVo.setSubName(form.getRqmSubjectName().trim());
		subjectVo.setsubDesc(form.getRqmSubjectDescription());
		subjectVo.setProjId(String.valueOf(form.getRqmProjectId()));
		// The parent goes through parentId, so 0 or a negative id becomes the top level, -1.
		subjectVo.setParentSubId(String.valueOf(parentId(String.valueOf(form.getRqmParentSubjectId()))));
		// userId() is null when the service was built without user details.
		subjectVo.setCreatedBy(userId());
		subjectVo.setLastUpdatedBy(userId());
		RequestStatus status = insertSubjectRow(subjectVo);
		if (status.isRequestSuccess()) {
			status.setStatusMessage("Subject " + subjectVo.getSubName() + " created successfully");
		}
		return status;
	}

	/** Renames the subject and changes its description; the name stays unique among its siblings. */
	public RequestStatus updateSubject(RQMSubjectForm form) {
		RQMSubjectForm stored = getSubjectById(form.getRqmSubjectId());
		if (stored == null) {
			return new RequestStatus(false, "Subject id " + form.getRqmSubjectId() + " is invalid");
		}
		if (StringUtils.isBlank(form.getRqmSubjectName())) {
			return new RequestStatus(false, "Subject name is required");
		}
		String name = form.getRqmSubjectName().trim();
		// Siblings are those under the stored parent. The subject itself is skipped, so changing
		// only the case of its name is allowed.
		for (RQMSubjectForm sibling : listSubjects(String.valueOf(stored.getRqmProjectId()), String.valueOf(stored.getRqmParentSubjectId()))) {
			if (sibling.getRqmSubjectId() != stored.getRqmSubjectId() && name.equalsIgnoreCase(sibling.getRqmSubjectName())) {
				return new RequestStatus(false, "Subject " + name + " already exists");
			}
		}
		boolean updated = DashboardDao.update(Q + "updatesubject", name, form.getRqmSubjectDescription(), userId(), stored.getRqmSubjectId()) > 0;
		return new RequestStatus(updated, updated ? "Subject " + name + " updated successfully" : "Failed to update subject " + name);
	}

	/** Deletes the subject and the subjects under it, unless one of them holds specifications or mappings. */
	public RequestStatus deleteSubject(int subjectId) {
		RQMSubjectForm stored = getSubjectById(subjectId);
		if (stored == null) {
			return new RequestStatus(false, "Subject id " + subjectId + " is invalid");
		}
		// The subject and all of its descendants are checked and deleted together.
		List<Integer> ids = subjectTreeIds(subjectId);
		String idList = StringUtils.join(ids, ",");
		if (DashboardDao.intValue(DashboardDao.query(Q + "countsubjectcontents", idList, idList).get(0).get("CONTENT_COUNT")) > 0) {
			return new RequestStatus(false, "Subject " + stored.getRqmSubjectName() + " cannot be deleted as it contains specifications or mappings");
		}
		boolean deleted = DashboardDao.update(Q + "deletesubjects", idList) > 0;
		return new RequestStatus(deleted, deleted ? "Subject " + stored.getRqmSubjectName() + " deleted successfully" : "Failed to delete subject");
	}

	/** The ids of the subject's ancestors and its own, from the project's top level down, joined by ",". */
	public static String getSubjectHierarchyIds(String subjectId) {
		LinkedList<String> path = new LinkedList<>();
		RQMSubjectForm subject = getSubjectById(DashboardDao.intValue(subjectId));
		// The contains check stops the walk if a parent chain comes back to an id already on the
		// path. For example, 7 under 3 under 1 gives "1,3,7".
		while (subject != null && !path.contains(String.valueOf(subject.getRqmSubjectId()))) {
			path.addFirst(String.valueOf(subject.getRqmSubjectId()));
			// A parent id of zero or below ends the walk at the top level.
			subject = subject.getRqmParentSubjectId() > 0 ? getSubjectById(subject.getRqmParentSubjectId()) : null;
		}
		return String.join(",", path);
	}

	/** For a path "Project/Subject/Sub subject": "subjectId~projectId" of its last subject; "-1~projectId" for a project alone. */
	public String getSubjectKey(String path) {
		String[] names = path.split("/");
		String projectId = DelimitedStrings.resolveProjectId(names[0].trim());
		int subjectId = -1;
		// Each name is looked up among the children of the previous match. For example,
		// "Sales/Orders/Returns" might give "31~4".
		for (int i = 1; i < names.length && projectId != null; i++) {
			int parentId = subjectId;
			subjectId = -1;
			for (RQMSubjectForm subject : listSubjects(projectId, String.valueOf(parentId))) {
				// When several siblings match a name, the last one listed wins.
				if (subject.getRqmSubjectName().equalsIgnoreCase(names[i].trim())) {
					subjectId = subject.getRqmSubjectId();
				}
			}
		}
		// An unresolved project gives "-1~-1".
		return subjectId + "~" + (projectId == null ? "-1" : projectId);
	}

	/** The subject and every subject under it. */
	static List<Integer> subjectTreeIds(int subjectId) {
		List<Integer> ids = new ArrayList<>();
		ids.add(subjectId);
		// The list grows while it is walked, so children at every depth are reached breadth-first.
		for (int i = 0; i < ids.size(); i++) {
			for (Map<String, Object> row : DashboardDao.query(Q + "listchildsubjectids", ids.get(i))) {
				ids.add(DashboardDao.intValue(row.get("SUBJECT_ID")));
			}
		}
		return ids;
	}

	private static int parentId(String parentSubjectId) {
		int id = DashboardDao.intValue(parentSubjectId);
		return id > 0 ? id : -1;
	}

	private static RQMSubjectForm toSubjectForm(Map<String, Object> row) {
		RQMSubjectForm form = new RQMSubjectForm();
		form.setRqmSubjectId(DashboardDao.intValue(row.get("SUBJECT_ID")));
		form.setRqmSubjectName(DashboardDao.str(row.get("SUBJECT_NAME")));
		form.setRqmSubjectDescription(DashboardDao.str(row.get("SUBJECT_DESCRIPTION")));
		form.setRqmProjectId(DashboardDao.intValue(row.get("PROJECT_ID")));
		form.setRqmParentSubjectId(row.get("PARENT_SUBJECT_ID") == null ? -1 : DashboardDao.intValue(row.get("PARENT_SUBJECT_ID")));
		return form;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/* ---------- subject rows of the mapping manager ---------- */


	/** Inserts the subject under its parent; the new id is the status's user object. */
	public RequestStatus insertSubjectRow(SubjectVo subjectVo) {
		return new SubjectOrderHelper().addSubject(subjectVo);
	}

	/** The subjects of the comma-separated ids, by id; an id without a subject is left out. */
	public static Map<String, SubjectVo> querySubjects(String selectSubjectId) {
		// A LinkedHashMap keeps the order of the ids as given. Blank pieces are skipped, keys are
		// trimmed, and repeated ids collapse into one entry.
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
