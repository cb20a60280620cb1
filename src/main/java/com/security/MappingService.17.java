package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.SourceVo;
import com.brivonix.jaxb.TargetVo;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingService {
	private static final Logger logger = LogManager.getLogger(MappingService.class);
	private CommonDao commonDao = new CommonDao();
	/**
	 * This is read once, when the service is created, so it stays fixed for the life of the
	 * instance.
	 */
	private Timestamp dateTime = commonDao.getDateTime();
	private UserDetails userDetails;
	private boolean initialized = false;
	private static final String[] LOOKUP_COLUMNS = { "tgt_system_name", "tgt_system_environment_name",
			"tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition",
			"src_column_name", "src_table_name", "src_system_environment_name", "src_system_name" };

	/**
	 * Splits a ';'-separated business rule and matches each piece to a source by its link name.
	 * Returns {placeholder rule, matched sources in piece order, rule with bare column names}.
	 */
	private static Object[] parseSourceExpression(List<SourceVo> sources, String srcSysEnv, String businessRule) {

		String ruleStr = "";
		String ruleTemp = "";
		String businessRuleArr[] = null;
		List<SourceVo> srcList = new ArrayList<SourceVo>();
		if (businessRule.indexOf(';') != -1) {
			businessRuleArr = businessRule.split(";");
		} else {
			businessRuleArr = new String[1];
			businessRuleArr[0] = businessRule;
		}

		for (int j = 0; j < businessRuleArr.length; j++) {
			for (int k = 0; k < sources.size(); k++) {
				SourceVo srcVo = sources.get(k);
				if (businessRuleArr[j].trim().contains(srcVo.getSrcLinkName().trim())) {
					// The piece must start with the link name plus one separator character. For
					// "LNK.COL" the column read is "COL". A piece is rewritten to the bare column
					// only when that column matches the source column, ignoring case.
					String columnName = businessRuleArr[j].substring(srcVo.getSrcLinkName().length() + 1).trim();
					if (columnName.equalsIgnoreCase(srcVo.getSrcColumnName().trim())) {
						srcList.add(srcVo);
						businessRuleArr[j] = columnName;
						break;
					}
				}
			}
		}

		if (StringUtils.isNotBlank(srcSysEnv)) {
			StringBuilder sb = new StringBuilder();
			StringBuilder indArgs = new StringBuilder();
			for (int i = 0; i < businessRuleArr.length; i++) {
				indArgs.append('%').append(i + 1);
				sb.append(businessRuleArr[i].trim());
				if (i != businessRuleArr.length - 1) {
					sb.append(',');
					indArgs.append(',');
				}
			}
			ruleTemp = sb.toString();
			ruleStr = indArgs.toString();
		}

		// Only a function-style srcSysEnv (one containing '(') produces a rule. Its text up to and
		// including the first '(' wraps both joined lists. For example, "CONCAT(x)" with pieces A
		// and B gives ruleTemp "CONCAT(A,B)" and ruleStr "CONCAT(%1,%2)". Otherwise ruleStr is
		// emptied, while ruleTemp keeps the bare joined pieces.
		if (srcSysEnv.indexOf('(') != -1) {
			String newSql = srcSysEnv.substring(0, srcSysEnv.indexOf('(') + 1);
			ruleTemp = newSql + ruleTemp + ")";
			ruleStr = newSql + ruleStr + ")";
		} else {
			ruleStr = "";
		}
		return new Object[] { ruleStr, srcList, ruleTemp };
	}

	/**
	 * Builds one spec for a target from all its sources. Each source field is joined with a
	 * trailing newline, so line n of every field belongs to the same source. Matched sources are
	 * removed from unmapList.
	 */
	private static void addMappingSpec(TargetVo targetVo, List<SourceVo> sources, String userId, List specList,
			List<SourceVo> unmapList) {
		MappingSpecificationVo spec = new MappingSpecificationVo();
		StringBuilder srcSysName = new StringBuilder();
		StringBuilder srcEnvName = new StringBuilder();
		StringBuilder srcTblName = new StringBuilder();
		StringBuilder srcColName = new StringBuilder();
		StringBuilder srcDataTypeLst = new StringBuilder();
		for (SourceVo srcv : sources) {
			unmapList.remove(srcv);
			srcSysName.append(srcv.getSourceSystemName()).append('\n');
			srcEnvName.append(srcv.getSourceEnvName()).append('\n');
			srcTblName.append(srcv.getSrcTableName()).append('\n');
			srcColName.append(srcv.getSrcColumnName()).append('\n');
			srcDataTypeLst.append(srcv.getSrcColumnDatatype()).append('\n');
		}
		spec.setSourceColumn(srcColName.toString());
		spec.setSourceTable(srcTblName.toString());
		spec.setSrcColDataType(srcDataTypeLst.toString());
		spec.setSrcSystemName(srcSysName.toString());
		spec.setSrcEnvName(srcEnvName.toString());

		spec.setTgtSystemName(targetVo.getTgtSysName());
		spec.setTgtEnvName(targetVo.getTgtEnvName());
		spec.setTargetColumn(targetVo.getTgtColumnName());
		spec.setTargetTable(targetVo.getTgtTableName());
		spec.setTgtColDataType(targetVo.getTgtColumnDatatype());
		spec.setTgtColNullableFlag(targetVo.getTgtColumnNullableFlag());
		// This overwrites the raw flag set above: "1" becomes "Y", and anything else, including
		// null, becomes "N".
		if ("1".equalsIgnoreCase(targetVo.getTgtColumnNullableFlag())) {
			spec.setTgtColNullableFlag("Y");
		} else {
			spec.setTgtColNullableFlag("N");
		}
		// A key flag of "1" marks a primary key; any other value marks a natural key.
		if ("1".equalsIgnoreCase(targetVo.getTgtColumnKeyFlag())) {
			spec.setTgtPrimaryKeyFlag("Y");
		} else {
			spec.setTgtNaturalKeyFlag("Y");
		}
		spec.setTgtColPrecision(targetVo.getTgtColumnPrecision());
		spec.setTgtColScale(targetVo.getTgtColumnScale());
		spec.setBusinessRule(targetVo.getBusinessRule());
		spec.setTgtColComments(targetVo.getTgtColumnDesc());
		spec.setTgtColDef(targetVo.getTgtColumnDef());
		spec.setTgtColLength(targetVo.getTgtColumnLength());
		spec.setCreatedBy(userId);
		spec.setLastModifiedBY(userId);
		specList.add(spec);
	}

	/**
	 * Adds one spec per source, in list order, with no target fields set.
	 */
	private static void addSourceSpecs(List<SourceVo> sources, String userId, List specList) {
		for (SourceVo srcv : sources) {
			MappingSpecificationVo spec = new MappingSpecificationVo();
			spec.setSrcSystemName(srcv.getSourceSystemName());
			spec.setSrcEnvName(srcv.getSourceEnvName());
			spec.setSourceColumn(srcv.getSrcColumnName());
			spec.setSourceTable(srcv.getSrcTableName());
			spec.setSrcColDataType(srcv.getSrcColumnDatatype());
			if ("1".equalsIgnoreCase(srcv.getSrcColumnNullableFlag())) {
				spec.setSrcColNullableFlag("Y");
			} else {
				spec.setSrcColNullableFlag("N");
			}
			// A source key flag of "1" sets the identity flag; any other value sets the
			// natural-key flag.
			if (!"1".equalsIgnoreCase(srcv.getSrcColumnKeyFlag())) {
				spec.setSrcNaturalKeyFlag("Y");
			} else {
				spec.setSrcColIdentityFlag("Y");
			}
			spec.setSrcColPrecision(srcv.getSrcColumnPrecision());
			spec.setSrcColScale(srcv.getSrcColumnScale());
			spec.setSrcColLength(srcv.getSrcColumnLength());
			spec.setSrcColComments(srcv.getSrcColumnDesc());
			spec.setTrnsfLookupCondition(srcv.getTransLookupCondition());
			spec.setSrcColDef(srcv.getSrcColumnDef());
			spec.setCreatedBy(userId);
			spec.setLastModifiedBY(userId);
			specList.add(spec);
		}
	}

	private static String numberPlaceholders(String args) {
		if (args == null || args.lastIndexOf('(') == -1) {
			return "";
		}
		// The matched span includes both parentheses, and the numbered list replaces all of it.
		// For example, "FN(a,b,c)" becomes "FN%1,%2,%3". Null input or input with no '(' gives "".
		String words = args.substring(args.indexOf('('), args.lastIndexOf(')') + 1);
		String[] arr = words.split(",");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.length; i++) {
			if (i + 1 == arr.length) {
				sb.append('%').append(i + 1);
			} else {
				sb.append('%').append(i + 1).append(',');
			}
		}
		String modArgs = args.replace(words, sb.toString());
		return modArgs;
	}

	public final String copyMappingsToNewBaseline(String projectId, String newBaseline, String mapStatus,
			UserDetails userDetails) {
		String returnString = null;
		int projId = Integer.parseInt(projectId);
		MappingService mapBusServ = new MappingService(userDetails);
		MappingHelper helper = new MappingHelper();
		try {
			List verResultSet = getActiveVersions(projId);
			String projVersion = "";
			String newMapVers = "";
			String basVrsn = getLatestVersion(projId);
			if (StringUtils.isNotBlank(basVrsn)) {
				projVersion = basVrsn;
			}
			// A blank latest version leaves projVersion empty, so parsing throws and the method
			// returns null. Otherwise the version is rounded to two decimals, then floored and
			// incremented. For example, "3.47" becomes 3.47, then 4.0, and newMapVers is "4.0".
			double latestVersion = Double.parseDouble(projVersion);
			double preciseLatestVersion = Math.round(latestVersion * Math.pow(10, 2)) / Math.pow(10, 2);
			double newVersion = Math.floor(preciseLatestVersion) + 1;
			newMapVers = "" + newVersion;
			for (int i = 0; i < verResultSet.size(); i++) {
				String mapStr = (String) verResultSet.get(i);
				int mapId = Integer.parseInt(mapStr);
				MappingVo mapDetails = loadMappingDetails(projId, mapId);
				// The change log is read from the old map before addMap, so it can be attached to
				// the new map id afterwards.
				List mapChangeLogs = MappingHelper.getMapChangeLogList(mapStr, userDetails.getUserId());
				mapDetails.setMappingVersion(newMapVers);
				mapDetails.setVersionLabel(newBaseline);
				mapDetails.setLastUpdatedBy(userDetails.getUserId());
				mapDetails.setSubjId("" + getSubjectIdForMap("" + mapId));
				List mapSrcTgtList = mapBusServ.getMapByProjIdMapId(projectId, mapStr, false);
				// Only Active maps are copied. If addMap returns no id, nothing else is copied for
				// that map.
				if ("Active".equalsIgnoreCase(mapDetails.getStatus())) {
					mapDetails.setMapId("" + mapId);
					RequestStatus mapAddStatus = mapBusServ.addMap(mapDetails);
					String newDsId = mapAddStatus.getId();
					if (newDsId != null) {
						MappingHelper.setMapChangeLogList(mapChangeLogs, newDsId, userDetails.getUserId());
						List arrLst = MappingHelper.getAllMapDocs("" + mapId);
						List mapAssigment = MappingHelper.getMapAssignments("" + projId, "" + mapId);
						if ((arrLst != null) && (arrLst.size() > 0)) {
							helper.copyMapDocs(arrLst, Integer.parseInt(newDsId));
						}
						if ((mapAssigment != null) && (mapAssigment.size() > 0)) {
							Iterator<AssignmentRecord> iterator = mapAssigment.iterator();
							while (iterator.hasNext()) {
								// Each assignment is modified in place, with the creator and new
								// map id set, and then added again, so it is stored against the
								// new map.
								AssignmentRecord obj = (AssignmentRecord) iterator.next();
								AssignmentRecord assignment = obj;
								assignment.createdBy = mapDetails.getCreatedBy();
								assignment.mapId = Integer.parseInt(newDsId);
								MappingHelper.addMapAssignment3(obj);
							}
						}
						boolean result = mapBusServ.insertMapTargetsWithExistingDetails(mapSrcTgtList, projectId,
								newDsId, userDetails);
						// The old map's status changes only when its targets were copied to the
						// new map.
						if (result) {
							mapBusServ.changeStatus(projId, mapId, mapStatus);
						}
						// Test cases, tags, key values and passive-map cleanup each have their own
						// try block. A failure in one is logged and does not stop the others or
						// the remaining maps.
						try {
							TestCaseService tcs2 = new TestCaseService();
							tcs2.addTestCaseDocument(mapStr, newDsId, userDetails.getUserId(),
									MappingHelper.getSpecContent(projectId));
						} catch (Exception e) {
							logger.error("Exception Occured during copying the Extendable testcases to the new map", e);
						}
						try {
							TagService2 tagss = new TagService2();
							tagss.associateTags(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, newDsId,
									AMMObjectTypes.MM_MAPPING_ID);
						} catch (Exception e) {
							logger.error("Exception Occured while copying the tags to the new map", e);
						}
						try {
							KeyValue keyValue = new KeyValue();
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							FieldValueSaver fsaver = new FieldValueSaver(userDetails);
							keyValue.setObjectId(String.valueOf(mapId));
							keyValue.setFromParent(false);
							keyValue.setFormatRefValues(false);
							List<KeyValue> mapKeyValueList = fsaver.getVersioningKeyValues(keyValue);
							// Ids are reset to 0 so the copied key values carry no ids from the
							// old map. Entries without a master config take their key values as
							// sub key values, and those ids are reset too.
							mapKeyValueList.stream().forEach(e->{
							e.setId(0);
							if(e.getMasterConfig() ==
							null && e.getKeyValues() != null && !e.getKeyValues().isEmpty())
							{
								e.setSubKeyValues(e.getKeyValues());
								e.getSubKeyValues().stream().forEach(ef->ef.setId(0));
								}});
							keyValue.setObjectId(newDsId);
							keyValue.setParentObjectId(newDsId);
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							fsaver.insertOrUpdateKeyValueConfigLocal(keyValue, mapKeyValueList);
						} catch (Exception ex1) {
							logger.error("Exception Occured during Method retrievemapkeyvalue ", ex1);
						}
						try {
                                                        MappingHelper mapCleanUpHelper = new MappingHelper(userDetails);
                                                        // Cleanup runs only for a positive new id and when
                                                        // the cleanup version count is not -1.
                                                        if(Integer.parseInt(newDsId) > 0 && !"-1".equalsIgnoreCase(""+ApplicationConstants.MAP_CLEANUP_VERSION_COUNT))
                                                        {
                                                        mapCleanUpHelper.deletePassiveMap(""+newDsId, mapDetails.getMappingName(), ""+projId, mapDetails.getSubjId());
                                                        }
                                                        } catch (Exception ex1) {
                                                            logger.error("Exception Occured while deleting passive maps for map id: "+newDsId +", map name: " +mapDetails.getMappingName()+", project id:"+projId+", subject id:"+mapDetails.getSubjId(), ex1);
                                                        } 
						
					}
				}
			}
			AuditTrail.record(0, (UserDetails) null);
			// The result is "Mappings:<projId>:<version>", or null when any exception was caught
			// above.
			returnString = "Mappings:" + projId + ":" + newMapVers;
		} catch (DaoException e) {
			logger.error("Exception Occured in projectNewBaseline method", e);
		} catch (NumberFormatException e) {
			logger.error("Exception Occured in projectNewBaseline method", e);
		} catch (Exception e) {
			logger.error("Exception Occured in projectNewBaseline method", e);
		}
		return (returnString);
	}

	public static int getSubjectIdForMap(String mapId) {
		if (mapId == null) {
			mapId = "";
		}
		int mapid = -1;
		// A null or blank id is bound as -1. The last returned row wins, and 0 is returned when
		// there is no row or on error.
		if (StringUtils.isNotBlank(mapId)) {
			mapid = Integer.parseInt(mapId);
		}
		Connection con = null;
		int subjectid = 0;
		ResultSet rs = null;
		PreparedStatement prepStmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectsubjectmappings");
			prepStmt.setInt(1, mapid);
			rs = prepStmt.executeQuery();
			while (rs.next()) {
				subjectid = rs.getInt(1);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getSubDtlsForMap method,for mapId" + mapId, e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return subjectid;
	}

	public static HashMap<String, HashMap> getLanguagePropertyDetails() {
		HashMap languageDetails = new HashMap<String, String>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanage.dao.settings.slctfrmlanguprefernces");
			ps.setFetchSize(500);
			rs = ps.executeQuery();
			while (rs.next()) {
				HashMap<String, String> langKeyValueDetail = new HashMap<String, String>();
				langKeyValueDetail.put("English_en_US", rs.getString("ENGLISH"));
				langKeyValueDetail.put("Chinese_zv", rs.getString("CHINESE"));
				langKeyValueDetail.put("Hebrew_he", rs.getString("HEBREW"));
				langKeyValueDetail.put("French_fr", rs.getString("FRENCH"));
				langKeyValueDetail.put("German_de", rs.getString("GERMAN"));
				langKeyValueDetail.put("Russian_ru", rs.getString("RUSSIAN"));
				langKeyValueDetail.put("Spanish_es", rs.getString("SPANISH"));
				langKeyValueDetail.put("Portugese_pt", rs.getString("PORTUGESE"));
				langKeyValueDetail.put("KEY_RELATION", rs.getString("PARENT_ID"));
				langKeyValueDetail.put("KEY_DESCRIPTION", rs.getString("KEY_DESCRIPTION"));
				// Maps KEY_ID to a map of every language's text plus its description and parent
				// relation. A repeated KEY_ID keeps the later row. On SQL error, whatever was read
				// so far is returned.
				languageDetails.put(rs.getString("KEY_ID"), langKeyValueDetail);
			}
		} catch (SQLException exp) {
			logger.error("Exception Occured in getPropertyDetails method", exp);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return languageDetails;
	}

	public final boolean importLanguageProperties(Properties originalPropertyValues, String language,
			HashMap<String, HashMap> previousPropertyValues) {
		try {
			boolean isSaveSuccessful = false;
			CallableStatement cs = null;
			CallableStatement cst = null;
			Connection con = null;
			String schema = LanguageUtil.getLanguageCode(language);
			try {
				List<String> qm3keysList = getLanguageKeyIds();
				con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);
				// On Oracle, each changed key is sent through its own function call with a
				// SQL-escaped value. Other databases batch two procedures and run both batches at
				// the end.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					HashMap propertyValues = new HashMap<>();
					propertyValues.putAll(originalPropertyValues);
					for (Object key : propertyValues.keySet()) {
						String value = originalPropertyValues.getProperty((String) key) == null ? " "
								: originalPropertyValues.getProperty((String) key);
						// A key is written only when it already exists in previousPropertyValues
						// and its value differs from the stored value for this language code. A
						// missing value becomes " ", which the blank check below then skips.
						if (previousPropertyValues.containsKey((String) key)
								&& !value.equals(previousPropertyValues.get((String) key).get(schema))) {
							if (!"".equals(value.trim())) {
								// Keys listed by getLanguageKeyIds go to the QM3 call, and all
								// others to QM5. QM5 also carries the key's stored description and
								// parent relation.
								if (qm3keysList.contains((String) key)) {
									cst = con.prepareCall("{? = call FN_RUN_DML_QM3_QUERY(?,?,?)}");
									cst.registerOutParameter(1, java.sql.Types.INTEGER);
									cst.setString(2, language);
									cst.setString(3, ApplicationUtil.getSQLEscapedValue(value));
									cst.setString(4, (String) key);
									cst.execute();
									ADSConnectionPool.release(cst);
								} else {
									cs = con.prepareCall("{? = call FN_RUN_DML_QM5_QUERY(?,?,?,?,?)}");
									cs.registerOutParameter(1, java.sql.Types.INTEGER);
									cs.setString(2, language);
									cs.setString(3, (String) key);
									cs.setString(4, ApplicationUtil.getSQLEscapedValue(value));
									cs.setString(5,
											ApplicationUtil.getSQLEscapedValue((String) previousPropertyValues
													.get((String) key).get("KEY_DESCRIPTION")));
									cs.setString(6,
											(String) previousPropertyValues.get((String) key).get("KEY_RELATION"));
									cs.execute();
									ADSConnectionPool.release(cs);
								}
							}
						}
					}
				} else {
					cst = con.prepareCall("{call SP_RUN_DML_QM3_QUERY(?,?,?)}");
					cs = con.prepareCall("{call SP_RUN_DML_QM5_QUERY(?,?,?,?,?)}");
					HashMap propertyValues = new HashMap<>();
					propertyValues.putAll(originalPropertyValues);
					for (Object key : propertyValues.keySet()) {
						String value = originalPropertyValues.getProperty((String) key) == null ? " "
								: originalPropertyValues.getProperty((String) key);
						if (previousPropertyValues.containsKey((String) key)
								&& !value.equals(previousPropertyValues.get((String) key).get(schema))) {
							if (!"".equals(value.trim())) {
								if (qm3keysList.contains((String) key)) {
									cst.setString(1, language);
									// QM3 receives the value made valid for XML, while QM5 below
									// receives it unchanged.
									cst.setString(2, ApplicationUtil.toValidXML(value));
									cst.setString(3, (String) key);
									cst.addBatch();
									cst.clearParameters();
								} else {
									cs.setString(1, language);
									cs.setString(2, (String) key);
									cs.setString(3, value);
									cs.setString(4,
											(String) previousPropertyValues.get((String) key).get("KEY_DESCRIPTION"));
									cs.setString(5,
											(String) previousPropertyValues.get((String) key).get("KEY_RELATION"));
									cs.addBatch();
									cs.clearParameters();
								}
							}
						}
					}
					cst.executeBatch();
					cs.executeBatch();
				}
				// All updates share one transaction. Any failure rolls back every change and
				// returns false.
				con.commit();
				isSaveSuccessful = true;
			} catch (Exception e) {
				if (con != null) {
					con.rollback();
				}
				logger.error("Exception Occured during importLanguageProperties - {}", e.getMessage());
				isSaveSuccessful = false;

			} finally {
				ADSConnectionPool.release(cs);
				ADSConnectionPool.release(null, cst, con);
			}
			return isSaveSuccessful;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public final ArrayList exportMapSpecifications(String projId, String srcSelBox, String srcEnv, String interface1,
			String subject, String project, String exportType, String exportOption, HashMap<String, String> headerList,
			List<String> headerOrderList) {
		Connection con = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		ArrayList srcDataList = new ArrayList();
		HashMap<String, Object> resultMap;
		String etlToolName = "";
		if (projId != null) {
			etlToolName = getProjectEtlTool(projId);
			// A project with no ETL tool falls back to INFORMATICA_PSEUDOCODE, which names both
			// the query column and the column read for PSUEDO_CODE.
			if ((etlToolName == null) || ("".equalsIgnoreCase(etlToolName))) {
				etlToolName = "INFORMATICA_PSEUDOCODE";
			}
		}
		try {
			// A null or non-numeric projId or srcSelBox throws NumberFormatException here. That is
			// caught below, and the list is returned empty.
			int projectIdValue = Integer.parseInt(StringUtils.trim(projId));
			int mapIdValue = Integer.parseInt(StringUtils.trim(srcSelBox));
			con = ADSConnectionPool.getConnection();
			// PSUEDO_CODE in the query text becomes the ETL tool name. The two '?' are then filled
			// in order with the project id and map id. Both are parsed as ints first, so only
			// integer text is inlined.
			String query = StringUtils.replaceOnce(
					StringUtils.replaceOnce(
							SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.sltprjidmidmpsidebbr")
							.replace("PSUEDO_CODE", etlToolName),
							"?", String.valueOf(projectIdValue)),
					"?", String.valueOf(mapIdValue));
			resultMap = ApplicationUtil.executeQuery(con, query,0,1000);
			rs = (ResultSet) resultMap.get("ResultSet");
			cs = (CallableStatement) resultMap.get("CallableStatement");
			while (rs.next()) {
				ArrayList srcData = new ArrayList();
				// Rows start with context columns chosen by exportOption: five for a single sheet,
				// just the map for ExportAll, and none otherwise. After these, the columns follow
				// headerOrderList.
				if ("ExportintoSingleSheet".equalsIgnoreCase(exportOption)) {
					srcData.add(project);
					srcData.add(interface1);
					srcData.add(subject);
					srcData.add(srcEnv);
					srcData.add(srcSelBox);
				} else if ("ExportAll".equalsIgnoreCase(exportOption)) {
					srcData.add(srcSelBox);
				}
				for (int k = 0; k < headerOrderList.size(); k++) {
					String columnID = headerList.get(headerOrderList.get(k));
					if ("MAP_SEQ_ID".equalsIgnoreCase(columnID)) {
						int pid = rs.getInt(columnID);
						srcData.add("" + pid);
					} else if ("ROW_ORDER".equalsIgnoreCase(columnID)) {
						float po = rs.getFloat(columnID);
						srcData.add("" + po);
					} else if ("-".equals(columnID) || "slNo".equals(columnID)) {
						continue;
					} else {
						if ("PSUEDO_CODE".equalsIgnoreCase(columnID)) {
							String etlTool = rs.getString(etlToolName);
							srcData.add(etlTool);
						} else if ("CREATED_DATETIME".equalsIgnoreCase(columnID)
								|| "LAST_MODIFIED_DATE_TIME".equalsIgnoreCase(columnID)) {
							String createdDate = rs.getString(columnID);
							String formattedDate = DateFormatUtil.getFormattedDate(createdDate);
							srcData.add(formattedDate);
						} else {
							srcData.add(rs.getString(columnID));
						}
					}
				}
				srcDataList.add(srcData);
			}
		} catch (SQLException | NumberFormatException exp) {
			logger.error("Exception occured in method: exportMapSpecifications with projId : "
					+ ApplicationUtil.replaceCLRFString(projId) + ", MapId : "
					+ ApplicationUtil.replaceCLRFString(srcSelBox), exp);
		} finally {
			ADSConnectionPool.release(rs, cs, con);
		}
		return srcDataList;
	}
}
