package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Release;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

/**
 * The objects of releases (MIGRATION_OBJECTS): what a release migrates (a mapping, code set, data
 * item, document, ...), from which release environment to which, with its version, status, dates,
 * owner and an optional file. Mappings are promoted into the system environments the release
 * environments are tied to (EnvironmentService2); a system's environments pair up for promotion
 * in PROMOTE_SYS_CON_ENVS.
 *
 * A mapping to promote is given as "projectId:subjectId:mapId:mapName:version:migrationObjectId:fromEnvironmentId".
 */
public class MigrationObjectService {

	private static final String Q = "com.security.migrationobjectservice.";

	private static final int MIGRATED = 4;

	/** The release object with that id, or null. */
	public static MigrationObject getMigrationObject(int migrationObjectId) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "getobject", migrationObjectId);
		return rows.isEmpty() ? null : toObject(rows.get(0));
	}

	public static MigrationObject getMigrationObjectByParam(String migrationObjectId) {
		return getMigrationObject(DashboardDao.intValue(migrationObjectId));
	}

	/** Adds the object to the release (status Planned); its name is required and unique in the release. */
	public RequestStatus createMigrationObject(MigrationObject migrationObject, int releaseId, String userId) {
		Release release = new ReleaseService().fetchRelease(releaseId);
		if (release == null) {
			return new RequestStatus(false, "Release id " + releaseId + " is invalid");
		}
		String name = StringUtils.trimToEmpty(migrationObject.getMigrationObjectName());
		if (name.isEmpty()) {
			return new RequestStatus(false, "Release object name is required");
		}
		if (!DashboardDao.query(Q + "getobjectbyname", releaseId, name).isEmpty()) {
			return new RequestStatus(false, "Release object " + name + " already exists in release " + release.getReleaseName());
		}
		int typeId = migrationObject.getMigrationObjectTypeId() > 0 ? migrationObject.getMigrationObjectTypeId()
				: getObjectTypeId(migrationObject.getMigrationObjectType());
		int id = DashboardDao.insertReturningId(Q + "insertobject", "MO_ID", releaseId, migrationObject.getObjectId() > 0 ? migrationObject.getObjectId() : null,
				objectTypeOf(typeId), name, migrationObject.getMigrationObjectVersion(), typeId,
				migrationObject.getMigrationStatus().getMigrationStatusId() > 0 ? migrationObject.getMigrationStatus().getMigrationStatusId() : 1,
				migrationObject.getLiveDate(), migrationObject.getMigrationDate(), envId(migrationObject.getMigrationObjectMigrationFromId()),
				envId(migrationObject.getMigrationObjectMigrationToId()), migrationObject.getOwner(), migrationObject.getDescription(),
				migrationObject.getMigrationObjectFileName(), migrationObject.getMigrationObjectFile(), userId, userId);
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Release object " + name + " created" : "Failed to create release object " + name);
		status.setUserObject(id);
		return status;
	}

	/** Adds one object a mapping (ids comma separated) to the release, named and versioned as the mapping. */
	public RequestStatus createMigrationObject(MigrationObject template, int releaseId, String mapIds, String mapType, String userId) {
		RequestStatus status = new RequestStatus(true);
		int created = 0;
		for (String mapId : mapIds.split(",")) {
			if (mapId.trim().isEmpty()) {
				continue;
			}
			MappingVo mapping = MappingHelper.getMappingVo(mapId.trim());
			if (mapping == null || mapping.getMappingName() == null) {
				return new RequestStatus(false, "Mapping id " + mapId + " is invalid");
			}
			MigrationObject object = copyOf(template);
			object.setObjectId(DashboardDao.intValue(mapId));
			object.setMigrationObjectName(mapping.getMappingName());
			object.setMigrationObjectVersion(mapping.getMappingVersion());
			object.setMigrationObjectType(StringUtils.defaultIfBlank(mapType, "Mapping"));
			object.setMigrationObjectTypeId(getObjectTypeId(object.getMigrationObjectType()));
			status = createMigrationObject(object, releaseId, userId);
			if (!status.isRequestSuccess()) {
				return status;
			}
			created++;
		}
		status.setStatusMessage(created + " release object(s) created");
		return status;
	}

	/** Changes the object (and its file when a new one is given); its name stays unique in the release. */
	public RequestStatus updateMigrationObject(MigrationObject migrationObject, String userId) {
		MigrationObject stored = getMigrationObject(migrationObject.getMigrationObjectId());
		if (stored == null) {
			return new RequestStatus(false, "Release object id " + migrationObject.getMigrationObjectId() + " is invalid");
		}
		String name = StringUtils.trimToEmpty(migrationObject.getMigrationObjectName());
		if (name.isEmpty()) {
			return new RequestStatus(false, "Release object name is required");
		}
		List<Map<String, Object>> same = DashboardDao.query(Q + "getobjectbyname", stored.getReleaseId(), name);
		if (!same.isEmpty() && DashboardDao.intValue(same.get(0).get("MO_ID")) != stored.getMigrationObjectId()) {
			return new RequestStatus(false, "Release object " + name + " already exists");
		}
		int typeId = migrationObject.getMigrationObjectTypeId() > 0 ? migrationObject.getMigrationObjectTypeId()
				: getObjectTypeId(StringUtils.defaultIfBlank(migrationObject.getMigrationObjectType(), stored.getMigrationObjectType()));
		boolean updated = DashboardDao.update(Q + "updateobject", name, migrationObject.getMigrationObjectVersion(), typeId,
				migrationObject.getLiveDate(), migrationObject.getMigrationDate(), envId(migrationObject.getMigrationObjectMigrationFromId()),
				envId(migrationObject.getMigrationObjectMigrationToId()), migrationObject.getOwner(), migrationObject.getDescription(), userId,
				stored.getMigrationObjectId()) > 0;
		if (updated && migrationObject.getMigrationObjectFile() != null && migrationObject.getMigrationObjectFile().length > 0) {
			DashboardDao.update(Q + "updateobjectfile", migrationObject.getMigrationObjectFileName(), migrationObject.getMigrationObjectFile(),
					stored.getMigrationObjectId());
		}
		return new RequestStatus(updated, updated ? "Release object updated" : "Failed to update release object");
	}

	public RequestStatus validateMigrationObject(MigrationObject migrationObject, String userId) {
		return setStatus(migrationObject.getMigrationObjectId(), ReleaseService.VALIDATED, ReleaseService.PLANNED, userId);
	}

	/** Confirms the object; it must be validated first. */
	public RequestStatus confirmMigrationObject(MigrationObject migrationObject, String userId) {
		return setStatus(migrationObject.getMigrationObjectId(), ReleaseService.CONFIRMED, ReleaseService.VALIDATED, userId);
	}

	private RequestStatus setStatus(int migrationObjectId, int statusId, int requiredStatusId, String userId) {
		MigrationObject stored = getMigrationObject(migrationObjectId);
		if (stored == null) {
			return new RequestStatus(false, "Release object id " + migrationObjectId + " is invalid");
		}
		if (stored.getMigrationStatus().getMigrationStatusId() != requiredStatusId) {
			return new RequestStatus(false, "Release object " + stored.getMigrationObjectName() + " is " + stored.getMigrationStatus().getMigrationStatusName());
		}
		boolean done = DashboardDao.update(Q + "setstatus", statusId, userId, migrationObjectId) > 0;
		return new RequestStatus(done, done ? "Release object status changed" : "Failed to change the status");
	}

	/** Mails the object's details, with a link to it, to the addresses of the form (comma separated). */
	public RequestStatus sendMigrationObjectEmail(MigrationObject form, String migrationObjectId) {
		MigrationObject stored = getMigrationObject(DashboardDao.intValue(migrationObjectId));
		if (stored == null || StringUtils.isBlank(form.getEmailTo())) {
			return new RequestStatus(false, stored == null ? "Release object id " + migrationObjectId + " is invalid" : "No recipient given");
		}
		EmailContext context = new EmailContext();
		for (String address : form.getEmailTo().split(",")) {
			if (!address.trim().isEmpty()) {
				context.addToEmail(address.trim());
			}
		}
		context.setSubject(StringUtils.defaultIfBlank(form.getEmailSubject(), "Release object " + stored.getMigrationObjectName()));
		StringBuilder content = new StringBuilder(StringEscapeUtils.escapeHtml4(StringUtils.defaultString(form.getEmailMessage())));
		content.append("<table>");
		String[][] rows = { { "Release", stored.getReleaseName() }, { "Object", stored.getMigrationObjectName() },
				{ "Type", stored.getMigrationObjectType() }, { "Version", stored.getMigrationObjectVersion() },
				{ "Status", stored.getMigrationStatus().getMigrationStatusName() }, { "From", stored.getMigrationObjectMigrationFrom() },
				{ "To", stored.getMigrationObjectMigrationTo() }, { "Owner", stored.getOwner() } };
		for (String[] row : rows) {
			content.append("<tr><td>").append(row[0]).append("</td><td>").append(StringEscapeUtils.escapeHtml4(StringUtils.defaultString(row[1])))
					.append("</td></tr>");
		}
		content.append("</table><a href=\"http://").append(form.getServerName()).append(":").append(form.getServerPortNumber())
				.append(StringUtils.defaultString(form.getProjectContextPath())).append("/releaseManager.erwin?releaseId=").append(stored.getReleaseId())
				.append("&releaseObjectId=").append(stored.getMigrationObjectId()).append("\">Open</a>");
		context.setEmailContent(content.toString());
		return EmailUtil.send(context);
	}

	/** "Y" when the object was promoted to a production environment, else "N". */
	public String isPromotedToProd(int migrationObjectId) {
		MigrationObject stored = getMigrationObject(migrationObjectId);
		return stored != null && "Y".equalsIgnoreCase(stored.getPromotedToProd()) ? "Y" : "N";
	}

	public RequestStatus deleteMigrationObject(int migrationObjectId, String userId) {
		boolean deleted = DashboardDao.update(Q + "deleteobject", migrationObjectId) > 0;
		return new RequestStatus(deleted, deleted ? "Release object deleted" : "Release object id " + migrationObjectId + " is invalid");
	}

	/** The release's objects whose name, type or owner holds the filter text (none: all), by name. */
	public ArrayList<MigrationObject> listMigrationObjects(int releaseId, String filter) {
		ArrayList<MigrationObject> objects = new ArrayList<>();
		String text = StringUtils.trimToNull(filter);
		for (Map<String, Object> row : DashboardDao.query(Q + "listobjects", releaseId, text, text, text, text)) {
			objects.add(toObject(row));
		}
		return objects;
	}

	/** The names of the release's objects, joined by ",". */
	public String getReleaseObjectNames(int releaseId) {
		List<String> names = new ArrayList<>();
		for (MigrationObject object : listMigrationObjects(releaseId, null)) {
			names.add(object.getMigrationObjectName());
		}
		return String.join(",", names);
	}

	/** The id of the kind of release object of the name, or -1. */
	public int getObjectTypeId(String typeName) {
		List<Map<String, Object>> rows = DashboardDao.query("com.security.migrationobjecttypeservice.gettypebyname", StringUtils.trimToEmpty(typeName));
		return rows.isEmpty() ? -1 : DashboardDao.intValue(rows.get(0).get("MIGRATION_OBJECT_TYPE_ID"));
	}

	/** The environment an object migrates to: its name and type (migObjMigrationToEnvName, migObjMigrationToEnvType). */
	public static Map<String, String> getMigrationTargetEnv(String environmentId) {
		Map<String, String> target = new LinkedHashMap<>();
		Environment environment = new EnvironmentService2().getEnvironment(DashboardDao.intValue(environmentId));
		target.put("migObjMigrationToEnvName", environment == null ? "" : environment.getEnvironmentName());
		target.put("migObjMigrationToEnvType", environment == null ? "" : environment.getEnvironmentType());
		return target;
	}

	/** The environment an object migrates from (migrationObjFromEnvId, migrationObjFromEnvName). */
	public static Map<String, String> getMigrationObjectAttributes(MigrationObject migrationObject) {
		Map<String, String> attributes = new LinkedHashMap<>();
		attributes.put("migrationObjFromEnvId", StringUtils.defaultString(migrationObject.getMigrationObjectMigrationFromId()));
		attributes.put("migrationObjFromEnvName", StringUtils.defaultString(migrationObject.getMigrationObjectMigrationFrom()));
		return attributes;
	}

	/** The release's date, or "" when it has none. */
	public static String getReleaseDate(int releaseId) {
		Release release = new ReleaseService().fetchRelease(releaseId);
		return release == null ? "" : StringUtils.defaultString(release.getReleaseDate());
	}

	public List<Environment> getEnvironments() {
		return new EnvironmentService2().listEnvironments();
	}

	public List<Environment> getSmEnvironments() {
		return new EnvironmentService2().listSmEnvironments();
	}

	/** The release's mapping objects, for the promotion tree. */
	public static List<MigrationObject> getMigObjectVoList(String releaseId) {
		List<MigrationObject> mappings = new ArrayList<>();
		for (MigrationObject object : new MigrationObjectService().listMigrationObjects(DashboardDao.intValue(releaseId), null)) {
			if (object.getObjectId() > 0 && AMMObjectTypes.MM_MAPPING_ID.equals(String.valueOf(objectTypeOf(object.getMigrationObjectTypeId())))) {
				mappings.add(object);
			}
		}
		return mappings;
	}

	/** The mappings of the list (see the class) that a user holds a specification lock on, as "mapId~mapName". */
	public List<String> getMapSpecLocks(String promoteToList) {
		List<String> locked = new ArrayList<>();
		for (String[] mapping : mappings(promoteToList)) {
			if (!DashboardDao.query(Q + "getmaplock", mapping[2]).isEmpty()) {
				locked.add(mapping[2] + "~" + mapping[3]);
			}
		}
		return locked;
	}

	/**
	 * For each mapping of the list (see the class): its name and each system environment its rows
	 * read or write ("system`environment`systemId`environmentId`mapId", the ids those of the
	 * environment it is promoted into, 0 when the system pairs it with none), keyed by map id;
	 * under "distinctEnvSetSystemId" the distinct "system`environment`systemId`environmentId" of them
	 * all, and under "distinctEnvSet" the distinct "system`environment" names.
	 */
	public static Map<String, Object> getPromotionValidationData(String promoteToList, int releaseEnvironmentId, String releaseEnvironmentType) {
		Map<String, Object> data = new LinkedHashMap<>();
		Set<String> distinct = new LinkedHashSet<>();
		Set<String> names = new LinkedHashSet<>();
		for (String[] mapping : mappings(promoteToList)) {
			List<String> row = new ArrayList<>();
			row.add(mapping[3]);
			for (Map<String, Object> environment : DashboardDao.query(Q + "getmappingenvironments", DashboardDao.intValue(mapping[2]),
					DashboardDao.intValue(mapping[2]), releaseEnvironmentId)) {
				String target = environment.get("TARGET_SCE_ID") == null ? "0`0"
						: DashboardDao.intValue(environment.get("TARGET_SYSTEM_ID")) + "`" + DashboardDao.intValue(environment.get("TARGET_SCE_ID"));
				String key = DashboardDao.str(environment.get("SYSTEM_NAME")) + "`" + DashboardDao.str(environment.get("ENVIRONMENT_NAME")) + "`" + target;
				row.add(key + "`" + mapping[2]);
				distinct.add(key);
				names.add(DashboardDao.str(environment.get("SYSTEM_NAME")) + "`" + DashboardDao.str(environment.get("ENVIRONMENT_NAME")));
			}
			data.put(mapping[2], row);
		}
		data.put("distinctEnvSetSystemId", distinct);
		data.put("distinctEnvSet", names);
		return data;
	}

	/**
	 * Records the promotion of the mapping on its release object: it now migrates the (new) mapping
	 * version, from its environment to the one promoted into, and is migrated (to production when that
	 * environment is of type PROD); the mapping's rows move to the paired system environments.
	 */
	public boolean promoteMapVo(MappingVo mappingVo) {
		int objectId = DashboardDao.intValue(mappingVo.getMigObjId());
		boolean prod = "PROD".equalsIgnoreCase(mappingVo.getEnvironmentType());
		boolean updated = DashboardDao.update(Q + "promoteobject", DashboardDao.intValue(mappingVo.getMapId()), mappingVo.getMappingVersion(),
				envId(mappingVo.getMigObjFromEnvId()), envId(mappingVo.getMigObjToEnvId()), MIGRATED, prod ? "Y" : "N", mappingVo.getLastUpdatedBy(),
				objectId) > 0;
		if (updated) {
			int mapId = DashboardDao.intValue(mappingVo.getMapId());
			Integer releaseEnvironmentId = envId(mappingVo.getMigObjToEnvId());
			DashboardDao.update(Q + "promotesourceenvironments", releaseEnvironmentId, mapId, releaseEnvironmentId);
			DashboardDao.update(Q + "promotetargetenvironments", releaseEnvironmentId, mapId, releaseEnvironmentId);
		}
		return updated;
	}

	/**
	 * Records in the mapping's history that it was promoted from one subject path to another; a path
	 * without subject is the project's name (the mapping's own project, and the one it went to).
	 */
	public static boolean updateMappingSubHeir(int mapId, MappingVo mappingVo, String fromPath) {
		String from = StringUtils.defaultIfBlank(fromPath, MappingHelper.getSpecContent(MappingHelper.getMappingVo(String.valueOf(mapId)).getProjId()));
		String to = StringUtils.defaultIfBlank(mappingVo.getSubHeirName(), MappingHelper.getSpecContent(mappingVo.getProjId()));
		return DashboardDao.update(Q + "inserthistory", "Promoted from " + from + " to " + to,
				DashboardDao.intValue(StringUtils.defaultIfBlank(mappingVo.getMapId(), String.valueOf(mapId))), mappingVo.getLastUpdatedBy()) > 0;
	}

	/**
	 * Records, for the release environment and its type, the system environment each source
	 * environment is promoted into: each item is "system`sourceEnvironment`...`targetEnvironmentId"
	 * (the target one of the same system; it replaces the source's earlier one), and ties the release
	 * environment to the first target; the status message is "Success" when each was recorded and
	 * none failed.
	 */
	public RequestStatus savePromotedEnvironments(String releaseEnvironmentId, String[] promotedEnvironments, String[] failedEnvironments,
			String releaseEnvironmentType) {
		int releaseId = DashboardDao.intValue(releaseEnvironmentId);
		boolean tied = false;
		boolean recorded = true;
		for (String environment : promotedEnvironments) {
			int sceId = DashboardDao.intValue(StringUtils.substringAfterLast("`" + environment, "`"));
			String[] parts = environment.split("`");
			String source = parts.length > 1 ? parts[1] : "";
			DashboardDao.update(Q + "deletepromotedenvironment", releaseId, sceId, source);
			recorded &= sceId > 0 && DashboardDao.update(Q + "insertpromotedenvironment", releaseId, releaseEnvironmentType, source, sceId) > 0;
			if (!tied && sceId > 0) {
				tied = EnvironmentService2.promoteInto(releaseId, sceId);
			}
		}
		boolean success = tied && recorded && failedEnvironments.length == 0;
		return new RequestStatus(success, success ? "Success" : "Failed");
	}

	/* ---------- helpers ---------- */

	private static List<String[]> mappings(String promoteToList) {
		List<String[]> mappings = new ArrayList<>();
		for (String mapping : StringUtils.defaultString(promoteToList).split(",")) {
			String[] parts = mapping.split(":");
			if (parts.length >= 4) {
				mappings.add(parts);
			}
		}
		return mappings;
	}

	/** The object type (AMM) of the object a release object of the kind migrates: mappings 9, code sets 31, code mappings 34. */
	private static Integer objectTypeOf(int migrationObjectTypeId) {
		List<Map<String, Object>> rows = DashboardDao.query("com.security.migrationobjecttypeservice.gettype", migrationObjectTypeId);
		String name = rows.isEmpty() ? "" : DashboardDao.str(rows.get(0).get("MIGRATION_OBJECT_TYPE_NAME"));
		return "Mapping".equalsIgnoreCase(name) ? Integer.valueOf(9) : "Codeset".equalsIgnoreCase(name) ? Integer.valueOf(31)
				: "Code Mapping".equalsIgnoreCase(name) ? Integer.valueOf(34) : null;
	}

	private static Integer envId(String environmentId) {
		int id = DashboardDao.intValue(StringUtils.substringBefore(StringUtils.defaultString(environmentId), ":"));
		return id > 0 ? id : null;
	}

	private static MigrationObject copyOf(MigrationObject template) {
		MigrationObject object = new MigrationObject();
		object.setMigrationStatus(template.getMigrationStatus());
		object.setLiveDate(template.getLiveDate());
		object.setMigrationDate(template.getMigrationDate());
		object.setMigrationObjectMigrationFromId(template.getMigrationObjectMigrationFromId());
		object.setMigrationObjectMigrationToId(template.getMigrationObjectMigrationToId());
		object.setOwner(template.getOwner());
		object.setDescription(template.getDescription());
		return object;
	}

	static MigrationObject toObject(Map<String, Object> row) {
		MigrationObject object = new MigrationObject();
		object.setMigrationObjectId(DashboardDao.intValue(row.get("MO_ID")));
		object.setReleaseId(DashboardDao.intValue(row.get("RELEASE_ID")));
		object.setReleaseName(DashboardDao.str(row.get("RELEASE_NAME")));
		object.setProjectName(DashboardDao.str(row.get("PROJ_NAME")));
		object.setObjectId(DashboardDao.intValue(row.get("OBJECT_ID")));
		object.setMigrationObjectName(DashboardDao.str(row.get("MIGRATION_OBJECT_NAME")));
		object.setMigrationObjectVersion(DashboardDao.str(row.get("MIGRATION_OBJECT_VERSION")));
		object.setMigrationObjectTypeId(DashboardDao.intValue(row.get("MIGRATION_OBJECT_TYPE_ID")));
		object.setMigrationObjectType(DashboardDao.str(row.get("MIGRATION_OBJECT_TYPE_NAME")));
		object.getMigrationStatus().setMigrationStatusId(DashboardDao.intValue(row.get("MIGRATION_STATUS_ID")));
		object.getMigrationStatus().setMigrationStatusName(DashboardDao.str(row.get("MIGRATION_STATUS_NAME")));
		object.setLiveDate(DashboardDao.str(row.get("LIVE_DATE")));
		object.setMigrationDate(DashboardDao.str(row.get("MIGRATION_DATE")));
		object.setMigrationObjectMigrationFromId(DashboardDao.str(row.get("MIGRATION_FROM_ID")));
		object.setMigrationObjectMigrationFrom(DashboardDao.str(row.get("MIGRATION_FROM")));
		object.setMigrationObjectMigrationToId(DashboardDao.str(row.get("MIGRATION_TO_ID")));
		object.setMigrationObjectMigrationTo(DashboardDao.str(row.get("MIGRATION_TO")));
		object.setOwner(DashboardDao.str(row.get("OWNER")));
		object.setDescription(DashboardDao.str(row.get("DESCRIPTION")));
		object.setPromotedToProd(DashboardDao.str(row.get("PROMOTED_TO_PROD")));
		object.setMigrationObjectFileName(row.get("MIGRATION_OBJECT_FILE_NAME") == null ? null : DashboardDao.str(row.get("MIGRATION_OBJECT_FILE_NAME")));
		object.setCreatedBy(DashboardDao.str(row.get("CREATED_BY")));
		object.setCreatedDate(DashboardDao.str(row.get("CREATED_DATE")));
		object.setLastModifiedBy(DashboardDao.str(row.get("LAST_MODIFIED_BY")));
		object.setLastModifiedDate(DashboardDao.str(row.get("LAST_MODIFIED_DATE")));
		return object;
	}
}
