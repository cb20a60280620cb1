package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.raldaro.events.EventsManager;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.codecs.OracleCodec;

public class MappingService {
	private static final Logger logger = LogManager.getLogger(MappingService.class);
	private Timestamp dateTime = CommonDao.getDateTime();
	private UserDetails userDetails;
	private boolean initialized = false;
	// Columns of a lookup mapping row, from target to source
	private static final String[] LOOKUP_MAPPING_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name",
			"src_table_name", "src_system_environment_name", "src_system_name"};
	// Columns of a business rule mapping row, from target to source
	private static final String[] RULE_MAPPING_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "business_rule", "src_column_name", "src_table_name", "src_system_environment_name",
			"src_system_name"};
	private static String[] MAPPING_COLUMN_NAMES;

	public final MessageVo insertMapSpecs(ArrayList<Hashtable<String, String>> excelRowsVector, String projId, String Id,
			String loginUser, Hashtable<String, String> insertColmnqnqryhaspmap) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		MessageVo messageVo = new MessageVo();
		List errorNoOfRecords = new ArrayList();
		OracleCodec oracleCodec = new OracleCodec();
		List<String> longTypeColumns=Arrays.asList("MAP_SPECROWCOMMENTS,USER_DEFINATION10,USER_DEFINATION9,USER_DEFINATION8,USER_DEFINATION7,USER_DEFINATION6,USER_DEFINATION5,USER_DEFINATION4,USER_DEFINATION3,USER_DEFINATION2,USER_DEFINATION1,SRC_SDI_DESCRIPTION,SRC_LOGICAL_COLUMN_NAME,SRC_COLUMN_COMMENTS,TGT_SDI_DESCRIPTION,TGT_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS".split(","));
		Boolean MaxLengthReachedFlag = false;
		
		try {
			connection = ADSConnectionPool.getConnection();
			String querysql2 = "insert into MAPPING_SPECIFICATION ";
			String query2 = "(";
			String query3 = "(";
			int count = 0;
			Hashtable<String, String> insertColmn = excelRowsVector.get(0);
			insertColmn.put("PROJ_ID", "");
			insertColmn.put("MAP_ID", "");
			insertColmn.put("LAST_MODIFIED_BY", "");
			insertColmn.put("CREATED_BY", "");
			insertColmn.put("CREATED_DATETIME", "");
			insertColmn.put("LAST_MODIFIED_DATE_TIME", "");
			insertColmn.put("SRC_SYSTEM_ID", "");
			insertColmn.put("TGT_SYSTEM_ID", "");
			if(insertColmn.containsKey("MAP_SEQ_ID")) {
				insertColmn.remove("MAP_SEQ_ID");
			}
			StringBuilder query2Builder = new StringBuilder(query2);
	        StringBuilder query3Builder = new StringBuilder(query3);
			int checkSize = 0;

			for (String key : insertColmn.keySet()) {

				
				if (checkSize < insertColmn.keySet().size() - 1) {
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE || ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.HSQLDB) {
	                    query2Builder.append(ESAPI.encoder().encodeForSQL(oracleCodec, key)).append(',');
	                } else {
	                    query2Builder.append('[').append(ESAPI.encoder().encodeForSQL(oracleCodec, key)).append("] ,");
	                }
	                query3Builder.append("? ,");
				} else {
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE || ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.HSQLDB) {
	                    query2Builder.append(ESAPI.encoder().encodeForSQL(oracleCodec, key));
	                } else {
	                    query2Builder.append('[').append(ESAPI.encoder().encodeForSQL(oracleCodec, key)).append(']');
	                }
	                query3Builder.append('?');
				}
				
				checkSize++;
			}
			query2 = query2Builder.toString();
		    query3 = query3Builder.toString();
			
			querysql2 = querysql2 + (query2) + ")";
			query3 = query3 + ")";

			String insertSql = querysql2 + " values " + query3;
			String dateTime = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)).format(new Date());
			preparedStatement = connection.prepareStatement(insertSql);
			for (Hashtable<String, String> excelEntry : excelRowsVector) {
				try {
					excelEntry.put("PROJ_ID", projId);
					excelEntry.put("MAP_ID", Id);
					excelEntry.put("LAST_MODIFIED_BY", loginUser);
					excelEntry.put("CREATED_BY", loginUser);
					excelEntry.put("CREATED_DATETIME", dateTime);
					excelEntry.put("LAST_MODIFIED_DATE_TIME", dateTime);
					excelEntry.put("SRC_SYSTEM_ID", "NULL");
					excelEntry.put("TGT_SYSTEM_ID", "NULL");
					int k = 1;
					for (Map.Entry<String, String> entry : excelEntry.entrySet()) {
						if ("SRC_TABLE_TYPE".equalsIgnoreCase(entry.getKey())
								|| "TGT_TABLE_TYPE".equalsIgnoreCase(entry.getKey())) {
							String tableNameKey = "SRC_TABLE_TYPE".equalsIgnoreCase(entry.getKey()) ? "SRC_TABLE_NAME"
									: "TGT_TABLE_NAME";
							String finalTableType = "";
							if (excelEntry.get(tableNameKey).contains("\n")) {
								StringBuilder finalTableTypeBuilder = new StringBuilder();
								if (StringUtils.isBlank(entry.getValue())) {
									String[] tableNameSize = excelEntry.get(tableNameKey).split("\n");

									for (int i = 0; i < tableNameSize.length; i++) {
										finalTableTypeBuilder.append("TABLE")
												.append(i + 1 < tableNameSize.length ? "\n" : "");
									}
								} else {
									String[] tableTypeSize = entry.getValue().split("\n");

									for (int i = 0; i < tableTypeSize.length; i++) {
										finalTableTypeBuilder
												.append(ApplicationConstants.METADATA_TABLE_TYPES.contains(tableTypeSize[i]) ? tableTypeSize[i] : "TABLE")
												.append(i + 1 < tableTypeSize.length ? "\n" : "");
									}
								}
								finalTableType = finalTableTypeBuilder.toString();
							}

							preparedStatement.setString(k, valueOrEmpty(StringUtils.isNotBlank(excelEntry.get(tableNameKey))
									? (entry.getValue().contains("\n") || excelEntry.get(tableNameKey).contains("\n")
											? finalTableType
											: ApplicationConstants.METADATA_TABLE_TYPES.contains(entry.getValue().toUpperCase()) ? entry.getValue() : "TABLE")
									: ""));
						} else if ("SRC_ENTITY_UID".equalsIgnoreCase(entry.getKey())
								|| "TGT_ENTITY_UID".equalsIgnoreCase(entry.getKey())) {
							String tableNameKey = "SRC_ENTITY_UID".equalsIgnoreCase(entry.getKey()) ? "SRC_TABLE_NAME"
									: "TGT_TABLE_NAME";
							preparedStatement.setString(k, valueOrEmpty(StringUtils.isBlank(entry.getValue())
									? excelEntry.get(tableNameKey) : entry.getValue()));
						} else if ("PROJ_ID".equalsIgnoreCase(entry.getKey())) {
							preparedStatement.setInt(k, Integer.parseInt(projId));
						} else if ("MAP_ID".equalsIgnoreCase(entry.getKey())) {
							preparedStatement.setInt(k, Integer.parseInt(Id));
						} else if ("MAP_SEQ_ID".equalsIgnoreCase(entry.getKey())) {
							// MAP_SEQ_ID takes no parameter slot
							continue;
						} else if ("LAST_MODIFIED_BY".equalsIgnoreCase(entry.getKey())) {
							preparedStatement.setString(k, valueOrEmpty(loginUser));
						} else if ("CREATED_BY".equalsIgnoreCase(entry.getKey())) {
							preparedStatement.setString(k, valueOrEmpty(loginUser));
						} else if ("CREATED_DATETIME".equalsIgnoreCase(entry.getKey())) {
							preparedStatement.setTimestamp(k, this.dateTime);
						} else if ("LAST_MODIFIED_DATE_TIME".equalsIgnoreCase(entry.getKey())) {
							preparedStatement.setTimestamp(k, this.dateTime);
						} else if ("TGT_COL_NULLABLE_FLAG".equalsIgnoreCase(entry.getKey())
								|| "SRC_COL_NULLABLE_FLAG".equalsIgnoreCase(entry.getKey())
								|| "COL_MAP_COMPLETE_FLAG".equalsIgnoreCase(entry.getKey())
								|| "SRC_COL_IDENTITY_FLAG".equalsIgnoreCase(entry.getKey())
								|| "SRC_NATURAL_KEY_FLAG".equalsIgnoreCase(entry.getKey())
								|| "SRC_PRIMARY_KEY_FLAG".equalsIgnoreCase(entry.getKey())
								|| "TGT_PRIMARY_KEY_FLAG".equalsIgnoreCase(entry.getKey())
								|| "SRC_SDI_FLAG".equalsIgnoreCase(entry.getKey())
								|| "TGT_SDI_FLAG".equalsIgnoreCase(entry.getKey())
								|| "SRC_BUSINESS_KEY_FLAG".equalsIgnoreCase(entry.getKey())
								|| "TGT_BUSINESS_KEY_FLAG".equalsIgnoreCase(entry.getKey())
								|| "TGT_NATURAL_KEY_FLAG".equalsIgnoreCase(entry.getKey())) {
							if ("Yes".equalsIgnoreCase(entry.getValue()) || "Y".equalsIgnoreCase(entry.getValue())
									|| "Null".equalsIgnoreCase(entry.getValue())) {
								preparedStatement.setString(k, "Y");
							} else if ("No".equalsIgnoreCase(entry.getValue()) || "N".equalsIgnoreCase(entry.getValue())
									|| "Not Null".equalsIgnoreCase(entry.getValue())) {
								preparedStatement.setString(k, "N");
							} else {
								preparedStatement.setString(k, "N");
							}
						} else if ("NULL".equalsIgnoreCase(entry.getValue())
								|| "NOT NULL".equalsIgnoreCase(entry.getValue())) {
							if ("NOT NULL".equalsIgnoreCase(entry.getValue())) {
								preparedStatement.setString(k, "1");
							} else if ("SRC_SYSTEM_ID".equalsIgnoreCase(entry.getKey())) {
								if (entry.getValue() != null) {
									preparedStatement.setInt(k, -1);
								} else {
									preparedStatement.setInt(k, -1);
								}
							} else if ("TGT_SYSTEM_ID".equalsIgnoreCase(entry.getKey())) {
								if (entry.getValue() != null) {
									preparedStatement.setInt(k, -1);
								} else {
									preparedStatement.setInt(k, -1);
								}
							} else {
								preparedStatement.setString(k, "");
							}
						} else {
							if ("SRC_SYSTEM_ID".equalsIgnoreCase(entry.getKey())) {
								if (entry.getValue() != null) {
									preparedStatement.setInt(k, -1);
								} else {
									preparedStatement.setInt(k, -1);
								}
							} else if ("TGT_SYSTEM_ID".equalsIgnoreCase(entry.getKey())) {
								if (entry.getValue() != null) {
									preparedStatement.setInt(k, -1);
								} else {
									preparedStatement.setInt(k, -1);
								}
							} else if (!"MAP_NAME".equalsIgnoreCase(entry.getKey())) {
								String EntryValue = valueOrEmpty(entry.getValue());
								if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {	 // If length exceeds 4000 chars, flag is set to true and return msg accordingly
									if(longTypeColumns.contains(entry.getKey()) && EntryValue.length()>4000) {
										MaxLengthReachedFlag = true;
									}
								}	
								preparedStatement.setString(k, EntryValue);
							}
						}
						k++;
					}

					count++;
				} catch (Exception e) {
					errorNoOfRecords.add("" + count);
					logger.error("Error!!At "+ApplicationUtil.replaceCLRFString(excelEntry.get("SRC_TABLE_NAME"))+":"+ApplicationUtil.replaceCLRFString(excelEntry.get("TGT_TABLE_NAME"))+":"+ApplicationUtil.replaceCLRFString(excelEntry.get("SRC_SYSTEM_NAME"))+":"+ApplicationUtil.replaceCLRFString(excelEntry.get("TGT_SYSTEM_NAME"))+"and Line at",e);
				}

				preparedStatement.addBatch();// this adds all the entries of the excelEntry
												// Hashtable
				preparedStatement.clearParameters();
			}
			try {
				preparedStatement.executeBatch(); // we have batches of hashtables that can be fed to the prepared
													// statement in the form of batches and finally we execute the entire
													// batch
			} catch (BatchUpdateException b) {

				logger.debug("Exception Occured ", b);
				int[] exceptionArray = b.getUpdateCounts();
				for (int i = 0; i < exceptionArray.length; i++) {

					if (exceptionArray[i] == Statement.EXECUTE_FAILED) {
						
						messageVo.setFlag(false);
						errorNoOfRecords.add(String.valueOf(i + 1));
					}

				}
				if (initialized){
					messageVo.setFlag(false);
					errorNoOfRecords.add(String.valueOf(exceptionArray.length + 1));
				}
				if (exceptionArray.length == 0 ){
					messageVo.setFlag(false);
					messageVo.setNoOfRecords(errorNoOfRecords);
				}
				// If length exceeds 4000 chars, flag is set to true and return msg accordingly
				if(MaxLengthReachedFlag) {	 
					messageVo.setFlag(false);
					messageVo.setNoOfRecords(errorNoOfRecords);
					messageVo.setMaxLengthReachedFlag (MaxLengthReachedFlag);
				}
						 
				messageVo.setErrorMessage(b.getMessage());
			}

			regenerateRowOrder3(Id);
			boolean spcadded = false;
			if (count > 0) {
				spcadded = true;
				EventsManager em = EventsManager.getInstance();
				EventFilterBuilder eventFilter = EventFilterBuilder.create();
				eventFilter.eventType = EventUtil.EventType.UPDATE;
				eventFilter.node = new BasicNode(Node.NodeType.MM_MAPPING, Integer.parseInt(Id));
				eventFilter.synchronous = true;
				eventFilter.name = loginUser;
				em.handleRequest(eventFilter);
				NodeStatusLoader nodeStatusLoader =new NodeStatusLoader();
				nodeStatusLoader.updateStatus(Integer.valueOf(Id), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID) , WorkflowNode.ActionPerformed.UPDATED, connection, true);
			}

			if (insertColmnqnqryhaspmap.size() > 0 && spcadded == true) {
				List<String> updateColumns = new ArrayList<String>();
				for (String column : new String[] {"source_extract_query", "source_extract_description"}) {
					if (insertColmnqnqryhaspmap.containsKey(column)) {
						updateColumns.add(column);
					}
				}
				if (!updateColumns.isEmpty()) {
					StringBuffer updatestmt = new StringBuffer();
					updatestmt.append("update  MAPPING_DETAILS set ");
					int length = 1;
					for (String usps : updateColumns) {
						if (length == 1) {
							updatestmt.append(usps);
							updatestmt.append("=?");
						} else {
							updatestmt.append(" ," + usps);
							updatestmt.append("=?");
						}
						length++;
					}
					updatestmt.append(" where  MAP_ID=?");
					ADSConnectionPool.release(preparedStatement);
					preparedStatement = connection.prepareStatement(updatestmt.toString());
					int columnIndex = 1;
					for (String usps : updateColumns) {
						preparedStatement.setString(columnIndex, insertColmnqnqryhaspmap.get(usps));
						columnIndex++;
					}
					preparedStatement.setString(columnIndex, Id);
					preparedStatement.executeUpdate();
				}

			}

			messageVo.setFlag(spcadded);
			messageVo.setNoOfRecords(errorNoOfRecords);
		} catch (Exception e) {
			logger.error("Exception occured in method :  insertMapSpecFromList with projId: "+ApplicationUtil.replaceCLRFString(projId)+" mapId: "+ApplicationUtil.replaceCLRFString(Id), e);
			messageVo.setFlag(false);
			messageVo.setNoOfRecords(errorNoOfRecords);

		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return messageVo;
	}

	public final boolean deleteAllMappings(String projectId,String mapId) {
		int flag= 0;
		boolean isDeleted = false;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		boolean isAvail =isSpecificationEmpty(mapId);
		if (isAvail) {
			return true;
		} else {
			try {
				List idsForEvents = new ArrayList();
				String sltmseqidmapspecwhrmid = "com.brivonix.mappingmanager.dao.mappingspecdao.sltmseqidmapspecwhrmid";
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection, sltmseqidmapspecwhrmid);
				preparedStatement.setInt(1, Integer.parseInt(mapId));
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					int mapSeqId = resultSet.getInt("MAP_SEQ_ID");
					idsForEvents.add(mapSeqId);
				}
				ADSConnectionPool.release(preparedStatement);

				String deleteallmappingspec = "com.brivonix.mappingmanager.dao.mappingdao.deleteallmappingspec";
				preparedStatement = SqlQueryLoader.prepareStatement(connection, deleteallmappingspec);
				preparedStatement.setInt(1, Integer.parseInt(mapId));
				preparedStatement.setInt(2, Integer.parseInt(projectId));
				flag = preparedStatement.executeUpdate();
				if (flag > 0 ) {
					isDeleted = true;
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder eventFilter = EventFilterBuilder.create();
					eventFilter.eventType = EventUtil.EventType.DELETE;
					eventFilter.nodeType = Node.NodeType.MM_MAPPING_ROW;
					eventFilter.objectTypeIds = (ArrayList) idsForEvents;
					eventFilter.name = userDetails.getUserId();
					eventsManager.handleRequest(eventFilter);

				}
			} catch (SQLException e) {
				isDeleted = false;
				logger.error(ApplicationUtil.escapeJava("Exception occured in Method : deleteAllMappings "), e);
			} finally {
				ADSConnectionPool.release(null, preparedStatement, connection);
			}
			return isDeleted;
		}
	}
		
	public static int updateMapSpecMapProjDtls(MappingSpecificationVo mappingVo,String loginUser) {
		int records=0;
		PreparedStatement preparedStatement =null;
		Connection connection=null;
		try {
			connection=ADSConnectionPool.getConnection();
			String sqlQueryIdentifier = "com.brivonix.mappingmanager.dao.mappingdao.updatemappingspecmapprojdtls";
			preparedStatement = SqlQueryLoader.prepareStatement(connection, sqlQueryIdentifier);
			preparedStatement.setInt(1, Integer.parseInt(mappingVo.getProjId()));
			preparedStatement.setInt(2, Integer.parseInt(mappingVo.getMapId()));
			preparedStatement.setInt(3, Integer.parseInt(mappingVo.getMapSequenceId()));
			records =preparedStatement.executeUpdate();
			
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method: updateMapspecMapProjDtls" + " with params mappingvo:" + mappingVo + ", loginuser : " + loginUser + "  "), e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return records;
	}


}
