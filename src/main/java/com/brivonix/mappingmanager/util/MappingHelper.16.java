package com.brivonix.mappingmanager.util;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.MappingService;
import com.security.ProjectService;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MappingHelper {

	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	/**
	 * Column keys in display order.
	 */
	private static final String[] mappingColumnNames = { "PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS",
			"LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION" };
	public String projectId;
	public UserDetails userDetails;

	/**
	 * Generates an XML representation of the mapping tree for a project.
	 * 
	 * @param projectId     the ID of the project
	 * @param appSettingsVO the application settings VO object
	 * @param state         which mappings to show ("Passive", "All" or other)
	 * @param isActiveUser  flag passed on when loading the mappings
	 * @param isAdmin       true if all subjects are shown, false if only subjects
	 *                      with a positive count suffix are shown
	 * @return the XML representation of the mapping tree as a string
	 */
	public final String buildMappingTreeXml(final String projectId, final ApplicationSettingsVO appSettingsVO,
			final String state, final boolean isActiveUser, final boolean isAdmin) {
		StringBuilder sbBuffer = new StringBuilder();
		try {

			// LinkedHashMap keeps the order in which the service returned items, and that order
			// becomes the order of nodes in the tree.
			Map<String, List<String>> mapSubjectChilds = new LinkedHashMap<>();
			Map<String, List<SubjectVo>> mapparentchiledids = new LinkedHashMap<>();
			Map<String, List<MappingVo>> mapprojectwisemappings = new LinkedHashMap<>();
			Map<String, List<MappingVo>> mapAllsubjectMappings = new LinkedHashMap<>();

			new MappingService();
			ProjectService projectService = new ProjectService();
			final ProjectDetailsVo projedtailsVO = projectService.getProjectDetails(projectId).getProjectDetailsVO();

			final List<SubjectVo> lisparentsublist = MappingService.getSubjects(projectId, isAdmin);
			final List<MappingVo> listprojectwisemappings = MappingService.getMappings(projectId, appSettingsVO,
					isActiveUser, isAdmin);

			// SubjectChilds and Subjectdetails
			Map<String, SubjectVo> subjectsOriginalMap = new LinkedHashMap<>(lisparentsublist.size());
			for (SubjectVo subObj : lisparentsublist) {
				subjectsOriginalMap.put(subObj.getSubId(), subObj);
				// This scans the whole list once per subject, so building the child index takes
				// time quadratic in the subject count. Only subjects with at least one child get
				// an entry.
				List<String> tempSubjectList = getChildSubjectIds(subObj.getSubId(), lisparentsublist);
				if (!tempSubjectList.isEmpty()) {
					mapSubjectChilds.put(subObj.getSubId(), tempSubjectList);
				}

				// A parent id of "-1" marks a top-level subject. Only these are grouped by
				// project; deeper subjects are reached through mapSubjectChilds.
				if ("-1".equals(subObj.getParentSubId())) {
					if (mapparentchiledids.containsKey(subObj.getProjId())) {
						List<SubjectVo> list = mapparentchiledids.get(subObj.getProjId());
						list.add(subObj);
						mapparentchiledids.put(subObj.getProjId(), list);
					} else {
						final List<SubjectVo> parentsublsit = new ArrayList<>();
						parentsublsit.add(subObj);
						mapparentchiledids.put(subObj.getProjId(), parentsublsit);
					}

				}
			}

			// Project Mappings
			for (MappingVo mapObj : listprojectwisemappings) {
				// Mappings with subject id "-1" belong to the project itself. All other mappings
				// are grouped under their subject id.
				if ("-1".equals(mapObj.getSubjId())) {
					if (mapprojectwisemappings.containsKey(mapObj.getProjId())) {
						List<MappingVo> mappinglist = mapprojectwisemappings.get(mapObj.getProjId());
						mappinglist.add(mapObj);
						mapprojectwisemappings.put(mapObj.getProjId(), mappinglist);
					} else {
						List<MappingVo> projectwisemappings = new ArrayList<>();
						projectwisemappings.add(mapObj);
						mapprojectwisemappings.put(mapObj.getProjId(), projectwisemappings);
					}
				} else {
					if (mapAllsubjectMappings.containsKey(mapObj.getSubjId())) {
						List<MappingVo> subjectlist = mapAllsubjectMappings.get(mapObj.getSubjId());
						subjectlist.add(mapObj);
						mapAllsubjectMappings.put(mapObj.getSubjId(), subjectlist);
					} else {
						List<MappingVo> projectwisemappings = new ArrayList<>();
						projectwisemappings.add(mapObj);
						mapAllsubjectMappings.put(mapObj.getSubjId(), projectwisemappings);
					}
				}
			}

			// Root id "Project:<projId>:-1:-1". The two "-1" values are the unused subject and map
			// fields.
			sbBuffer.append("\n<tree id=\"Project:" + projedtailsVO.getProjId() + ":-1:-1\">");
			// Only this project's entries are read. If there are none, these are null and the
			// builders emit an empty Mappings folder and no subjects.
			final List<MappingVo> mappingList = mapprojectwisemappings.get(projedtailsVO.getProjId());
			final List<SubjectVo> lisparentsubList = mapparentchiledids.get(projedtailsVO.getProjId());

			sbBuffer.append(buildMappingNodes(mappingList, projedtailsVO.getProjId(), "-1", state));
			sbBuffer.append(buildSubjectNodes(lisparentsubList, subjectsOriginalMap, mapAllsubjectMappings,
					mapSubjectChilds, state, isAdmin));

			sbBuffer.append("\n</tree>");
		} catch (final Exception exception) {
			logger.error("Exception Occured in method loadMMMappingConfigTreeXML : {}", exception.getMessage());
		}
		return sbBuffer.toString();
	}

	/**
	 * Method to create subject nodes for Mapping Tree
	 * 
	 * @param parentsublist        the top-level subjects
	 * @param subjectsMap          the subjects map
	 * @param mapAllsubjectMapsMap the mappings per subject
	 * @param mapSubjectChilds     the subject child map
	 * @param global               filter the result
	 * @param isAdmin              check the user is admin
	 * @return subject the subject node
	 */
	private String buildSubjectNodes(final List<SubjectVo> parentsublist, final Map<String, SubjectVo> subjectsMap,
			final Map<String, List<MappingVo>> mapAllsubjectMapsMap, final Map<String, List<String>> mapSubjectChilds,
			final String global, final boolean isAdmin) {
		final String paramDelimiter = "'";
		final String elementLockImgSrc = "";
		StringBuilder sbBuffer = new StringBuilder();
		// A null or empty list yields an empty string, so a project without top-level subjects has
		// only its Mappings folder.
		if (null != parentsublist && parentsublist.size() > 0) {
			for (SubjectVo subVO : parentsublist) {
				SubjectVo subject = subVO;
				if (null != subject) {
					int specCount = 0;
					if (!isAdmin) {
						final String[] strArrdata = subject.getSubName().split("\\p{Punct}");
						// Non-admin visibility rule: the name is split on any punctuation
						// character and the last piece is read as a count. "Sales-3" gives
						// ["Sales", "3"], so the count is 3 and the subject is shown; "Sales" has
						// one piece, so the count is 0 and it is hidden. When there are two or
						// more pieces, the last must be digits, otherwise parseInt throws and the
						// rest of the tree is not built.
						specCount = strArrdata.length > 1 ? Integer.parseInt(strArrdata[strArrdata.length - 1]) : 0;
					}
					if (specCount > 0 || isAdmin) {
						List<MappingVo> listmapping = mapAllsubjectMapsMap.get(subject.getSubId());
						sbBuffer.append("\n<item id=" + paramDelimiter + "Subject:" + subject.getProjId() + ':'
								+ subject.getSubId() + ":-1" + paramDelimiter + " call=" + paramDelimiter + "1"
								+ paramDelimiter + " child=" + paramDelimiter + "0" + paramDelimiter + ' '
								+ elementLockImgSrc + " im0=" + paramDelimiter
								+ "newSubject.png" + paramDelimiter + " im1=" + paramDelimiter
								+ "newSubject.png" + paramDelimiter + " im2=" + paramDelimiter + "newSubject.png"
								+ paramDelimiter + " tooltip=\"" + escapeXml(subject.getSubName()) + "\">");
						sbBuffer.append("\n<itemtext>" + escapeXml(subject.getSubName()) + "</itemtext>");
						sbBuffer.append("\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter
								+ ">SUBJECT</userdata>");
						// Top-level subjects always report "-1" as their parent. Child subjects
						// report their real parent id.
						sbBuffer.append("\n<userdata name=" + paramDelimiter + "PARENTSUBJECTID" + paramDelimiter
								+ ">-1</userdata>");
						sbBuffer.append(buildMappingNodes(listmapping, subject.getProjId(), subject.getSubId(), global));

						// Recursion ends at subjects with no entry in mapSubjectChilds. A cycle in
						// the parent ids would recurse until the stack overflows.
						sbBuffer.append(buildChildSubjectNodes(subject.getSubId(), subjectsMap, mapAllsubjectMapsMap,
								mapSubjectChilds, global, isAdmin));
						sbBuffer.append("\n</item>");
					}

				}
			}
		}
		return sbBuffer.toString();
	}

	/**
	 * Method to create child subject nodes for Mapping Tree.
	 * 
	 * @param parentsubid          the parent subject id
	 * @param subjectsMap          the subjects map
	 * @param mapAllsubjectMapsMap the mappings per subject
	 * @param mapSubjectChilds     the subject child map
	 * @param global               check the global action
	 * @param isAdmin              check the user is admin
	 * @return subject the subject node
	 */
	private String buildChildSubjectNodes(final String parentsubid, final Map<String, SubjectVo> subjectsMap,
			final Map<String, List<MappingVo>> mapAllsubjectMapsMap, final Map<String, List<String>> mapSubjectChilds,
			final String global, final boolean isAdmin) {
		final String paramDelimiter = "'";
		final String elementLockImgSrc = "";
		StringBuilder sbBuffer = new StringBuilder();

		if (null != parentsubid) {
			// A subject without children has no entry in the map, so null here means a leaf.
			final List<String> subjectid = mapSubjectChilds.get(parentsubid);
			if (null != subjectid && subjectid.size() > 0) {
				for (String subid : subjectid) {
					SubjectVo subject = subjectsMap.get(subid);
					if (null != subject) {
						// Admins see every child subject. The separate non-admin block below emits
						// the same markup, so a change to the item format must be made in both
						// blocks.
						if (isAdmin) {
							List<MappingVo> listmapping = mapAllsubjectMapsMap.get(subject.getSubId());

							sbBuffer.append("\n<item id=" + paramDelimiter + "Subject:" + subject.getProjId()
									+ ':' + subject.getSubId() + ":-1" + paramDelimiter + " call=" + paramDelimiter
									+ "1" + paramDelimiter + " child=" + paramDelimiter + "0" + paramDelimiter + ' '
									+ elementLockImgSrc + " im0=" + paramDelimiter
									+ "newSubject.png" + paramDelimiter + " im1=" + paramDelimiter + "newSubject.png"
									+ paramDelimiter + " im2=" + paramDelimiter + "newSubject.png" + paramDelimiter
									+ " tooltip=\"" + escapeXml(subject.getSubName()) + "\">");
							sbBuffer.append("\n<itemtext>" + escapeXml(subject.getSubName()) + "</itemtext>");
							sbBuffer.append(
									"\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter + ">SUBJECT</userdata>");
							sbBuffer.append("\n<userdata name=" + paramDelimiter + "PARENTSUBJECTID"
									+ paramDelimiter + ">" + parentsubid + "</userdata>");
							sbBuffer.append(buildMappingNodes(listmapping, subject.getProjId(), subject.getSubId(), global));
							sbBuffer.append(buildChildSubjectNodes(subject.getSubId(), subjectsMap, mapAllsubjectMapsMap,
									mapSubjectChilds, global, isAdmin));
							sbBuffer.append("\n</item>");
						}
						if (!isAdmin) {
							// Same count rule as for top-level subjects. A hidden child is never
							// recursed into, so its whole subtree is hidden even where deeper
							// subjects have a positive count.
							final String[] strArrdata = subject.getSubName().split("\\p{Punct}");
							final int specCount = strArrdata.length > 1
									? Integer.parseInt(strArrdata[strArrdata.length - 1])
									: 0;
							if (specCount > 0) {
								List<MappingVo> listmapping = mapAllsubjectMapsMap.get(subject.getSubId());

								sbBuffer.append("\n<item id=" + paramDelimiter + "Subject:" + subject.getProjId()
										+ ':' + subject.getSubId() + ":-1" + paramDelimiter + " call=" + paramDelimiter + "1"
										+ paramDelimiter + " child=" + paramDelimiter + "0" + paramDelimiter + ' '
										+ elementLockImgSrc + " im0=" + paramDelimiter + "newSubject.png"
										+ paramDelimiter + " im1=" + paramDelimiter + "newSubject.png" + paramDelimiter
										+ " im2=" + paramDelimiter + "newSubject.png" + paramDelimiter + " tooltip=\""
										+ escapeXml(subject.getSubName()) + "\">");
								sbBuffer.append("\n<itemtext>" + escapeXml(subject.getSubName()) + "</itemtext>");
								sbBuffer.append(
										"\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter + ">SUBJECT</userdata>");
								sbBuffer.append("\n<userdata name=" + paramDelimiter + "PARENTSUBJECTID"
										+ paramDelimiter + ">" + parentsubid + "</userdata>");
								sbBuffer.append(buildMappingNodes(listmapping, subject.getProjId(), subject.getSubId(), global));
								sbBuffer.append(buildChildSubjectNodes(subject.getSubId(), subjectsMap, mapAllsubjectMapsMap,
										mapSubjectChilds, global, isAdmin));
								sbBuffer.append("\n</item>");

							}
						}
					}
				}
			}
		}
		return sbBuffer.toString();
	}

	/**
	 * The mappings creates mapping node for Mapping Tree
	 * 
	 * @param mappings       the mapping list
	 * @param parsubid       the project id
	 * @param currentSubject the current subject
	 * @param global         check the global action
	 * @return maaping the mapping node
	 */
	private String buildMappingNodes(final List<MappingVo> mappings, final String parsubid,
			final String currentSubject, final String global) {

		final String paramDelimiter = "'";
		final String elementLockImgSrc = "";
		StringBuilder sbBuffer = new StringBuilder();

		// A subject id of "-1" (or null) means project level, so the id then uses "-1" for the
		// subject. For example, "Mappings:P1:-1:-1" is the project's folder and
		// "Mappings:P1:S4:-1" is a subject's folder.
		if (null != currentSubject && !"-1".equals(currentSubject)) {
			sbBuffer.append("\n<item id=" + paramDelimiter + "Mappings:" + parsubid + ':' + currentSubject + ":-1"
					+ paramDelimiter + " call=" + paramDelimiter + "1" + paramDelimiter + " child=" + paramDelimiter
					+ "0" + paramDelimiter + ' ' + elementLockImgSrc + " im0=" + paramDelimiter
					+ "mappings.png" + paramDelimiter + " im1=" + paramDelimiter + "mappings.png" + paramDelimiter
					+ " im2=" + paramDelimiter + "mappings.png" + paramDelimiter + "  tooltip=\"Mappings\" >");
			sbBuffer.append("\n<itemtext>Mappings</itemtext>");
			sbBuffer.append("\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter
					+ ">SUBJECTMAPPING</userdata>");

			sbBuffer.append(
					"\n<userdata name=" + paramDelimiter + "TYPE" + paramDelimiter + ">SUBJECTMAPPING</userdata>");

		} else {
			sbBuffer.append("\n<item id=" + paramDelimiter + "Mappings:" + parsubid + ":-1:-1" + paramDelimiter
					+ " call=" + paramDelimiter + "1" + paramDelimiter + " child=" + paramDelimiter + "0" + paramDelimiter
					+ ' ' + elementLockImgSrc + " im0=" + paramDelimiter + "mappings.png"
					+ paramDelimiter + " im1=" + paramDelimiter + "mappings.png" + paramDelimiter + " im2=" + paramDelimiter
					+ "mappings.png" + paramDelimiter + " tooltip=\"Mappings\">");
			sbBuffer.append("\n<itemtext>Mappings</itemtext>");
			sbBuffer
					.append("\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter + ">PROJECTMAPPING</userdata>");
			sbBuffer.append(
					"\n<userdata name=" + paramDelimiter + "TYPE" + paramDelimiter + ">PROJECTMAPPING</userdata>");
		}

		String tellElement = null;
		String toolTip = null;
		if (null != mappings && mappings.size() > 0) {
			for (MappingVo mapping : mappings) {
				if (null != mapping) {
					tellElement = "mapping.png";
					// Published mappings ("Y" in any case) get a different icon; all others use
					// the default mapping icon.
					final boolean isPublish = "Y".equalsIgnoreCase(mapping.getPublishStatus());
					if (isPublish) {
						tellElement = "Publish2.png";
					}
					// The state value selects the layout. "Passive" emits no active map items and
					// puts the archive folders straight under the Mappings folder. "All" nests
					// each archive folder inside its active map item. Any other value emits active
					// map items only.
					if (!"Passive".equalsIgnoreCase(global)) {
						toolTip = escapeXml(mapping.getMapNameWithVersion());

						// Item ids follow "Kind:projectId:subjectId:mapId". Subject-level ids keep
						// their real subject id, and project-level maps carry "-1" there.
						sbBuffer.append("\n<item id=" + paramDelimiter + "ActiveMap:" + mapping.getProjId() + ':'
								+ mapping.getSubjId() + ':' + mapping.getMapId() + paramDelimiter + " call="
								+ paramDelimiter + "1" + paramDelimiter + " child=" + paramDelimiter + "0" + paramDelimiter
								+ ' ' + elementLockImgSrc + " im0=" + paramDelimiter + tellElement + paramDelimiter + " im1="
								+ paramDelimiter + tellElement + paramDelimiter + " im2=" + paramDelimiter + tellElement
								+ '\'' + " tooltip=\"" + toolTip + "\">");
						sbBuffer.append("\n<itemtext>" + escapeXml(mapping.getMapNameWithVersion()) + "</itemtext>");
						sbBuffer.append(
								"\n<userdata name=" + paramDelimiter + "name" + paramDelimiter + '>' + escapeXml(mapping.getMappingName())
										+ "</userdata>");
						sbBuffer.append("\n<userdata name=" + paramDelimiter + "projname" + paramDelimiter + '>'
								+ escapeXml(mapping.getProjName()) + "</userdata>");
						sbBuffer.append("\n<userdata name=" + paramDelimiter + "version" + paramDelimiter + '>'
								+ escapeXml(mapping.getMappingVersion()) + "</userdata>");
						sbBuffer.append(
								"\n<userdata name=" + paramDelimiter + "TYPE" + paramDelimiter + ">ACTIVEMAPPING</userdata>");

						// A subject id of "-1" marks a project-level map. In that case MAPINFO has
						// four fields; subject maps add the subject id as a fifth.
						if ("-1".equals(mapping.getSubjId())) {
							sbBuffer.append("\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter
									+ ">PROJECTMAP</userdata>");
							sbBuffer.append(
									"\n<userdata name=" + paramDelimiter + "TYPE" + paramDelimiter + ">PROJECTMAP</userdata>");
							sbBuffer.append("\n<userdata name=" + paramDelimiter + "MAPINFO" + paramDelimiter + '>'
									+ mapping.getProjId() + ':' + mapping.getMapId() + ':' + escapeXml(mapping.getMappingName())
									+ ':' + escapeXml(mapping.getMappingVersion()) + "</userdata>");
						} else {
							sbBuffer.append("\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter
									+ ">SUBJECTMAP</userdata>");
							sbBuffer
									.append("\n<userdata name=" + paramDelimiter + "TYPE" + paramDelimiter + ">SUBJECTMAP</userdata>");
							sbBuffer.append("\n<userdata name=" + paramDelimiter + "MAPINFO" + paramDelimiter + '>'
									+ mapping.getProjId() + ':' + mapping.getMapId() + ':' + escapeXml(mapping.getMappingName())
									+ ':' + escapeXml(mapping.getMappingVersion()) + ':' + mapping.getSubjId() + "</userdata>");
						}

						// The archive folder is appended before the closing tag below, so it
						// becomes a child of this map's item.
						if (null != mapping.getMapList() && "All".equalsIgnoreCase(global)) {
							sbBuffer.append(buildArchiveNodes(mapping.getMapList(), mapping.getProjId(),
									mapping.getSubjId(), mapping.getMapId()));
						}
						sbBuffer.append("\n</item>");
					} else if (null != mapping.getMapList() && "Passive".equalsIgnoreCase(global)) {
						sbBuffer.append(buildArchiveNodes(mapping.getMapList(), mapping.getProjId(), mapping.getSubjId(),
								mapping.getMapId()));
					}
				}
			}
		}
		// Closes the Mappings folder opened above. The folder is written even when the mapping
		// list is null or empty, so every project and shown subject always has one.
		sbBuffer.append("\n</item>");
		return sbBuffer.toString();
	}

	/**
	 * The passive mappings method to represent in node
	 * 
	 * @param mappings         the list of archived mappings
	 * @param parsublseSub     the project id
	 * @param currentSublseSub the subject id
	 * @param parsepasmap      the parent mapping id
	 * @return the archive node with its passive mapping nodes
	 */
	private static String buildArchiveNodes(final List<MappingVo> mappings, final String parsublseSub,
			final String currentSublseSub, final String parsepasmap) {
		final String paramDelimiter = "'";
		String lockImgSrc = "";
		final String elementLockImgSrc = "";

		StringBuilder sbBuffer = new StringBuilder();
		String tellElement;
		// The archive folder id reuses the parent active map's id as its last field, so it is
		// unique per active map.
		sbBuffer.append("\n<item id=" + paramDelimiter + "Archive:" + parsublseSub + ':' + currentSublseSub + ':'
				+ parsepasmap + paramDelimiter + " call=" + paramDelimiter + "1" + paramDelimiter + " child="
				+ paramDelimiter + "0" + paramDelimiter + ' ' + lockImgSrc + " im0=" + paramDelimiter + "archives.png"
				+ paramDelimiter + " im1=" + paramDelimiter + "archives.png" + paramDelimiter + " im2=" + paramDelimiter
				+ "archives.png" + paramDelimiter + " tooltip=\"Mappings\">");
		sbBuffer.append("\n<itemtext>Archive</itemtext>");
		sbBuffer.append(
				"\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter + ">PASSIVEMAPPING</userdata>");
		sbBuffer.append(
				"\n<userdata name=" + paramDelimiter + "TYPE" + paramDelimiter + ">PASSIVEMAPPING</userdata>");
		boolean isPublish;
		// Every archived mapping gets a leaf item. The icon changes only with the publish flag,
		// "Y" in any case.
		for (MappingVo mapping : mappings) {
			tellElement = "mapping.png";
			isPublish = "Y".equalsIgnoreCase(mapping.getPublishStatus());
			if (isPublish) {
				tellElement = "Publish2.png";
			}
			sbBuffer.append("\n<item id=" + paramDelimiter + "PassiveMap:" + mapping.getProjId() + ':'
					+ mapping.getSubjId() + ':' + mapping.getMapId() + paramDelimiter + " call=" + paramDelimiter
					+ "1" + paramDelimiter + " child=" + paramDelimiter + "0" + paramDelimiter + ' ' + elementLockImgSrc
					+ elementLockImgSrc + " im0=" + paramDelimiter + tellElement + paramDelimiter + " im1="
					+ paramDelimiter + tellElement + paramDelimiter + " im2=" + paramDelimiter + tellElement + '\''
					+ " tooltip=\"" + escapeXml(mapping.getMapNameWithVersion()) + "\">");
			sbBuffer.append("\n<itemtext>" + escapeXml(mapping.getMapNameWithVersion()) + "</itemtext>");
			sbBuffer.append(
					"\n<userdata name=" + paramDelimiter + "name" + paramDelimiter + '>' + escapeXml(mapping.getMappingName())
							+ "</userdata>");
			sbBuffer.append("\n<userdata name=" + paramDelimiter + "projname" + paramDelimiter + '>'
					+ escapeXml(mapping.getProjName()) + "</userdata>");
			sbBuffer.append("\n<userdata name=" + paramDelimiter + "version" + paramDelimiter + '>'
					+ escapeXml(mapping.getMappingVersion()) + "</userdata>");
			sbBuffer.append("\n</item>");
		}

		sbBuffer.append("\n</item>");
		return sbBuffer.toString();
	}

	/**
	 * Collects the ids of the subjects whose parent is the given subject.
	 * 
	 * @param subid   the parent subject id
	 * @param subList the subject list
	 * @return listChilds the ids of the child subjects
	 */
	private static List<String> getChildSubjectIds(final String subid, final List<SubjectVo> subList) {
		final List<String> listChilds = new ArrayList<>();
		try {
			for (SubjectVo subjectvo : subList) {
				// Matching ignores case. A subject with a null parent id throws here; the loop
				// then stops and only the children found so far are returned.
				if (subjectvo.getParentSubId().equalsIgnoreCase(subid)) {
					listChilds.add(subjectvo.getSubId());
				}
			}
		} catch (Exception exception) {
			logger.error("Error occured in getChildsForLangKey getChildsForSubject - {}", exception.getMessage());
		}
		return listChilds;
	}

	/**
	 * Encodes a value for use as XML text or attribute content.
	 * 
	 * @param value the value to encode
	 * @return the encoded text
	 */
	private static String escapeXml(final Object value) {
		final String text = String.valueOf(value);
		final StringBuilder sbEscaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			// Each of the five XML special characters is replaced, so the text can sit in element
			// content, in the double-quoted tooltip attribute or in a single-quoted attribute
			// without ending it early. A null value becomes the text "null" through
			// String.valueOf.
			final char c = text.charAt(i);
			switch (c) {
			case '&':
				sbEscaped.append("&amp;");
				break;
			case '<':
				sbEscaped.append("&lt;");
				break;
			case '>':
				sbEscaped.append("&gt;");
				break;
			case '"':
				sbEscaped.append("&quot;");
				break;
			case '\'':
				sbEscaped.append("&apos;");
				break;
			default:
				sbEscaped.append(c);
			}
		}
		return sbEscaped.toString();
	}

	/**
	 * Builds a workbook with one sheet per known section name.
	 * 
	 * @param globalSearchTypeVOs the section rows keyed by sheet name
	 * @param isUserdefined       passed on to the user defined details sheet
	 * @return the workbook, or null if it could not be created
	 */
	public final Workbook getGlobalSearchDataWorkbook(final Map<String, List<Map<String, Object>>> globalSearchTypeVOs,
			final boolean isUserdefined) {
		Workbook wbWorkbook = null;
		try {
			wbWorkbook = new XSSFWorkbook();
			Font fontBold = wbWorkbook.createFont();
			fontBold.setBold(true);

			// Only these five section names, compared ignoring case, produce sheets; other keys
			// are skipped. Two keys that differ only in case would ask for the same sheet name
			// twice, which Apache POI rejects. The exception is caught, and the workbook is
			// returned with the sheets made so far.
			for (Map.Entry<String, List<Map<String, Object>>> entry : globalSearchTypeVOs.entrySet()) {
				if ("Specification Details".equalsIgnoreCase(entry.getKey())) {
					Sheet sheetSpecification = wbWorkbook.createSheet(entry.getKey());
					fillSpecificationDetailsSheet(sheetSpecification, entry.getValue());

				}
				if ("User Defined Details".equalsIgnoreCase(entry.getKey())) {
					Sheet sheetUserDefined = wbWorkbook.createSheet(entry.getKey());
					fillUserDefinedDetailsSheet(sheetUserDefined, entry.getValue(), isUserdefined);
				}
				if ("Mapping Specification".equalsIgnoreCase(entry.getKey())) {
					Sheet sheetMapSpecDetails = wbWorkbook.createSheet(entry.getKey());
					fillMappingSpecificationSheet(sheetMapSpecDetails, entry.getValue());
				}
				if ("Map Spec Docs".equalsIgnoreCase(entry.getKey())) {
					Sheet sheetMapSpecDocDetails = wbWorkbook.createSheet(entry.getKey());
					fillMapSpecDocsSheet(sheetMapSpecDocDetails, entry.getValue());
				}
				if ("Extended Properties".equalsIgnoreCase(entry.getKey())) {
					Sheet sheetMapExtProps = wbWorkbook.createSheet(entry.getKey());
					fillExtendedPropertiesSheet(sheetMapExtProps, entry.getValue());
				}

			}
		} catch (Exception e) {
			logger.error("Exception occured in getGlobalSearchDataWorkbook ", e);
		}
		// Null is returned only when the workbook itself could not be created; failures after that
		// still return a partly filled workbook.
		return wbWorkbook;
	}

	/**
	 * Writes one block of label and value rows per mapping found in the section rows.
	 */
	private static void fillSpecificationDetailsSheet(final Sheet wsSheet, final List<Map<String, Object>> sectionDetails) {
		// Font for row cells in sheet
		CellStyle csSheetName = null;
		Font fntRowHeader = wsSheet.getWorkbook().createFont();
		fntRowHeader.setBold(true);
		csSheetName = wsSheet.getWorkbook().createCellStyle();
		csSheetName.setWrapText(false);
		csSheetName.setFont(fntRowHeader);

		CellStyle csDataCellStyle = wsSheet.getWorkbook().createCellStyle();
		csDataCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		csDataCellStyle.setWrapText(false);

		Map<String, Object> mpUserDefined = null;
		MappingVo mapObj = null;
		try {
			for (Map<String, Object> sectionValues : sectionDetails) {
				for (Map.Entry<String, Object> map : sectionValues.entrySet()) {
					// Every value in a section row must be a MappingVo, otherwise the cast throws
					// and the remaining rows are skipped.
					mapObj = (MappingVo) map.getValue();
					// A fresh LinkedHashMap per mapping keeps the label order as written below, so
					// each mapping yields its fields in a fixed sequence.
					mpUserDefined = new LinkedHashMap<>();
					// Labels are always looked up in the English bundle, whatever the user's
					// language, while text values are reduced from HTML to plain text.
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecficname"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getMappingName()));
					mpUserDefined.put("Map Id", mapObj.getMapId());
					mpUserDefined.put("Version", mapObj.getMappingVersion());
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecverlab"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getVersionLabel()));
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecdesc"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getMappingDesc()));
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecsqlqry"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getSourceExtractQuery()));
					mpUserDefined.put(
							LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecsqlquerydesc"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getSourceQueryDesc()));
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.tm.tgtudstrtgy"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getTargetUpdateStrategyNotes()));
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspeccreateby"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getCreatedBy()));
					// Date values are passed through as they are, without HTML stripping.
					mpUserDefined.put(
							LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspeccreatedttime"),
							mapObj.getCreateDateTime());
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecmodifyby"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getLastUpdatedBy()));
					mpUserDefined.put(
							LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecmodifydttime"),
							mapObj.getLastUpdateDateTime());
					// Style index 0 and the data cell style are applied to every field row of this
					// sheet.
					createRowsCellsForUserDefinedTabs((short) 0, wsSheet, mpUserDefined,
							csDataCellStyle);
				}

			}
			// Apache POI widths are in 1/256 of a character: 5500 is about 21 characters for the
			// label column, and 20500 is about 80 for the values.
			wsSheet.setColumnWidth(0, 5500);
			wsSheet.setColumnWidth(1, 20500);

		} catch (Exception e) {
			logger.error("Exception occured in method:fillSheetData ", e);
		}
	}

}
