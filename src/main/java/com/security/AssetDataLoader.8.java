package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.EmailUtil;
import com.quarazo.discoverassets.vo.DataGovernance;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.raldaro.asset.certification.AssetMaturityCertificationConfiguration;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FloatDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.SortedSetDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.facet.FacetField;
import org.apache.lucene.util.BytesRef;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.JobExecutionContext;

/**
 * Builds Lucene documents for asset search, adding each attribute as text, exact-match string,
 * facet and, where needed, sort fields.
 */
public class AssetDataLoader {
	private static String tagId= AMMObjectTypes.TAG_ID;
	private SearchIndexWriter helper = new SearchIndexWriter(null);	
	private static final Logger logger=LogManager.getLogger(AssetDataLoader.class.getName());
	UserDetails currentUser = null;
	/**
	 * Set from the "includeExtendedProperties" preference in getSelectedModulesToSync; while
	 * false, addKeyValueProperties indexes nothing and drops the cache entry.
	 */
	public static boolean batchRunning=false;
	private static int batchCount=0;
	/**
	 * Maps a compound id to the "_kvtxt" field names indexed for that asset. The lists grow across
	 * calls and are never trimmed here.
	 */
	public static HashMap<String,List<String>> cache=new HashMap<>();


	/**
	 * A missing or empty tag list is indexed as the single tag "None", so untagged assets still
	 * get a facet value they can be filtered on.
	 */
	private static void addTags(Document document, List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            tags = new ArrayList<>();
            tags.add("None");
        }
        for (String tag : tags) {
            document.add(new TextField("tags", tag, Field.Store.YES));
			document.add(new StringField("tags_str",tag,Field.Store.YES));		
			document.add(new FacetField("tags_facet",tag));
			document.add(new SortedSetDocValuesField("tags_S",new BytesRef(tag)));
        }
    }
	/**
	 * Same "None" rule as addTags. No sort field is added here, so class names cannot be sorted
	 * on.
	 */
	private static void addSdiClassNames(Document document, List<String> sdiClassNames) {
        if (sdiClassNames == null || sdiClassNames.isEmpty()) {
            sdiClassNames = new ArrayList<>();
            sdiClassNames.add("None");
        }
        for (String name : sdiClassNames) {
			document.add(new TextField("sdiClassName",name,Field.Store.YES));
			document.add(new StringField("sdiClassName_str",name,Field.Store.YES));		
			document.add(new FacetField("sdiClassName_facet",name));		
			
        }
    }
	/**
	 * Null, empty or a single space all count as no status and become "None".
	 */
	private static void addWorkflowStatus(Document document,String workflowStatus) {
		if (workflowStatus == null || workflowStatus.isEmpty()||" ".equals(workflowStatus))
			workflowStatus = "None";
		document.add(new TextField("WorkflowStatus", workflowStatus, Field.Store.YES));
		document.add(new StringField("WorkflowStatus_str",workflowStatus,Field.Store.YES));		
		document.add(new FacetField("WorkflowStatus_facet",workflowStatus));
	}

	/**
	 * A score of -1 means no score, and nothing is added. Otherwise detailsJson must hold title,
	 * scoreName, displayOption and color, or getString throws.
	 */
	private static void addDataValueScore(Document document, int score, JSONObject detailsJson) {

		if(score == -1) {
			return;
		}

		String title = detailsJson.getString("title");

		String scoreName = detailsJson.getString("scoreName");

		// The facet name comes from the data. For example, scoreName "Value" gives facet
		// "Value_facet" and string field "Value_str".
		String scoreNameFacet = scoreName + "_facet";

		document.add(new TextField("DataValueScore", String.valueOf(score), Field.Store.YES));

		document.add(new FacetField(scoreNameFacet, title));

		document.add(new StringField(scoreName + "_str", title, Field.Store.YES));

		document.add(new StringField("DataValueScore_Props_str", detailsJson.toString(), Field.Store.YES));

		document.add(new StringField("Score_Display_Option", detailsJson.getString("displayOption"), Field.Store.YES));

		document.add(new StringField("DataValueScore_Key", title, Field.Store.YES));

		document.add(new StringField("DataValueScoreColor", detailsJson.getString("color"), Field.Store.YES));

	
	// The list is new on each call, so its contains check is always false here. Only the
	// known-field sets stop a repeat registration.
	List<String> fieldsToAdd = new ArrayList<>();
		if(!DiscoverAssetsIndex.knownFields.contains(scoreNameFacet) && !DiscoverAssetsIndex.multiValuedFacets.contains(scoreNameFacet) && !fieldsToAdd.contains(scoreNameFacet)) {
			fieldsToAdd.add(scoreNameFacet);
			// The facet and its "_str" partner are registered as a pair, so the index treats both
			// as multi-valued.
			fieldsToAdd.add(scoreName);
		}
		if (!fieldsToAdd.isEmpty()) {
			DiscoverAssetsIndex.updateMultiValuedFields(fieldsToAdd);
		
		}
	}
	
	/**
	 * certificationConfigId may have no registry entry. Any failure is logged and swallowed, and
	 * fields added before it stay on the document.
	 */
	private static void addMaturityLevel(Document document,String maturityProps, int certificationConfigId) {
		if (maturityProps == null)
			return;
		try {
			AssetMaturityCertificationConfiguration config = MaturityConfigRegistry.certificationConfigs.get(certificationConfigId);
			JSONObject props=new JSONObject(maturityProps);
			String levelTitle=props.getString("levelTitle"); 
			boolean isCertified = props.getBoolean("isCertified");
			document.add(new TextField("maturityLevel", levelTitle, Field.Store.YES));
			document.add(new FacetField("maturityLevel_facet",levelTitle));
			document.add(new StringField("maturityLevel_str",levelTitle,Field.Store.YES));
			document.add(new StringField("MaturityLevel_Props_str",maturityProps,Field.Store.YES));
			document.add(new StringField("MaturityLevel_IsCertified_str",String.valueOf(isCertified),Field.Store.YES));
			document.add(new StringField("MaturityMaster_Props_str",new ObjectMapper().writeValueAsString(config),Field.Store.YES));
		}catch(Exception e) {
			logger.error("Exception Occurred during addMaturityLevelToDocument: ", e);
		}
	}
	/**
	 * Null, empty or a single space becomes "None", as in addWorkflowStatus.
	 */
	private static void addBusinessEntityType(Document document,String businessEntityType) {
		if(businessEntityType==null||businessEntityType.isEmpty()||" ".equals(businessEntityType))
			businessEntityType="None";
		document.add(new TextField("BusinessEntityType", businessEntityType, Field.Store.YES));
		document.add(new StringField("BusinessEntityType_str",businessEntityType,Field.Store.YES));
		document.add(new FacetField("BusinessEntityType_facet",businessEntityType));
	}
	/**
	 * Adds one "_facet" and one "_str" value per assigned user. Field names come from the role
	 * group name, so a new role group makes new fields at run time.
	 */
	private static void addDataGovernance(Document document, HashMap<Integer,List<DataGovernance>> dataGovMap) {
		if (dataGovMap == null || dataGovMap.isEmpty())
			return;
		List<String> fieldsToAdd = new ArrayList<>();
		for(Map.Entry<Integer, List<DataGovernance>> entry: dataGovMap.entrySet()) {
			List<DataGovernance> dataGovList=entry.getValue();
			if (dataGovList == null || dataGovList.isEmpty())
				continue;
			for (DataGovernance dataGov : dataGovList) {
				String facetField=dataGov.getRoleGroupName() + "_facet";
				String strField=dataGov.getRoleGroupName() + "_str";
				String userName=UserDetailsBuilder.getUserNameById(dataGov.getUserId());
				document.add(new StringField(strField,userName,Field.Store.YES));
				document.add(new FacetField(facetField, userName));
				// A facet not seen before is registered together with its "_str" field.
				// fieldsToAdd stops the same name being queued twice in one call.
				if(!DiscoverAssetsIndex.knownFields.contains(facetField) && !DiscoverAssetsIndex.multiValuedFacets.contains(facetField) && !fieldsToAdd.contains(facetField)) {
					fieldsToAdd.add(facetField);
					fieldsToAdd.add(strField);
				}
			}
		}
		if (!fieldsToAdd.isEmpty()) {
			DiscoverAssetsIndex.updateMultiValuedFields(fieldsToAdd);
		}
	}
	// Indexes key-value properties flagged for discovery and records their text fields per compound id
	private static void addKeyValueProperties(Document document,List<KeyValue> keyValues, String compoundId) {
		List<String> fieldsToAdd=new ArrayList<>();
		List<String> kVTextField=cache.getOrDefault(compoundId,new ArrayList<String>());
		if(!batchRunning) {
			 cache.remove(compoundId);
				return;
		}
		// When there are no key-values, the cache entry is left as it was, neither cleared nor
		// rewritten.
		if (keyValues == null||keyValues.isEmpty())
				return;
			for(KeyValue keyValue:keyValues) {				
				if(keyValue.getValue() == null || keyValue.getValue().equalsIgnoreCase("")) {
					continue;
				}
				// Only properties flagged 1 for discovery are indexed. Empty values are skipped
				// just above.
				if(keyValue.getDiscoverAssetProperty() != 1) {
					continue;
				}
				if(DiscoverAssetsIndex.uiControlTypes.contains(keyValue.getUIType().toString())){
					// Only BOOLEAN and CHECKBOX clear this flag, so their mapped values skip the
					// entity unescaping below.
					boolean isNonTextControl = true;
					String facetField=keyValue.getKey() +"_kvfacet";
					String strField=keyValue.getKey() +"_kvstr";
					String txtField=keyValue.getKey()+"_kvtxt";
					String propValue = keyValue.getValue().trim();
					if(!propValue.isEmpty()){
						String[] values = {propValue};
						switch(keyValue.getUIType()) {
							case BOOLEAN:
								isNonTextControl = false;
								// Values other than "1" or "0" pass through unchanged.
								if("1".equals(propValue)){
									values = new String[] {"True"};	
								}else if("0".equals(propValue)){
									values = new String[] {"False"};
								}
								break;
							case CHECKBOX:
								isNonTextControl=false;
								if("1".equals(propValue)){
									values = new String[]{"Y"};
								}else if("0".equals(propValue)){
									values=new String[]{"N"};
								}
								break;
							case LIST:
								// Each line of a LIST value becomes its own facet, string and text
								// value. Empty lines are indexed as empty strings.
								values = propValue.split("\n");
								break;
							default:
								values = new String[] {propValue};								
						}
						for(String value:values) {
							// "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
							// Moving it first would decode twice.
							value=isNonTextControl ? value.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&") : value;
							document.add(new StringField(strField, value, Field.Store.YES));
							document.add(new FacetField(facetField, value));							
							document.add(new TextField(txtField,value,Field.Store.YES));
						}
						// Key-value facets are checked against multiValuedKvFacets, not
						// multiValuedFacets as the other facets are.
						if (!DiscoverAssetsIndex.knownFields.contains(facetField)
								&& !DiscoverAssetsIndex.multiValuedKvFacets.contains(facetField)
								&& !fieldsToAdd.contains(facetField)) {
							fieldsToAdd.add(facetField);
							fieldsToAdd.add(strField);
						}
					if(!kVTextField.contains(txtField)) {
					kVTextField.add(txtField);
					}
		}		
	}else if (keyValue.getUIType().toString().equals("Text Box") || 
			keyValue.getUIType().toString().equals("Rich Editor")) {
			String txtField=keyValue.getKey() +"_kvtxt";	
			String propValue = keyValue.getValue().trim();
			document.add(new TextField(txtField,propValue,Field.Store.YES));
			if(!kVTextField.contains(txtField)) {
			kVTextField.add(txtField);
				}
			}
			}
			// The whole list is written back even if nothing new was added.
			cache.put(compoundId,kVTextField);
			if (!fieldsToAdd.isEmpty()) {
				DiscoverAssetsIndex.updateMultiValuedFields(fieldsToAdd);
		}
					
	}
	/**
	 * No rating means no fields. Rating_S holds the rounded value: 3.6 gives "4", 2.5 gives "3",
	 * and 2.4 gives "2".
	 */
	private static void addRating(Document document,Float dbrating) {
		if(dbrating!=null) {
			document.add(new StringField("Rating_str",String.valueOf(dbrating),Field.Store.YES));
			document.add(new FloatDocValuesField("Rating",dbrating));
			document.add(new SortedDocValuesField("Rating_S",new BytesRef(""+Math.round(dbrating))));
		}
	}
	
	private static void addType(Document document, String type) {
        if (type != null) {
            document.add(new TextField("Type", type, Field.Store.YES));
			document.add(new StringField("Type_str",type,Field.Store.YES));		
			document.add(new FacetField("Type_facet",type));
			document.add(new SortedDocValuesField("Type_S",new BytesRef(type)));
        }
    }
	
	/**
	 * Favorites are stored for exact match only, one value per user. A null list adds nothing.
	 */
	private static void addFavorites(Document document, List<String> users) {
        if (users != null) {
            for (String user : users) {
				document.add(new StringField("favorite_str",user,Field.Store.YES));
            }
        }
    }

	/**
	 * databaseType must not be null, because every field needs a value.
	 */
	private static void addDatabaseType(Document document,String databaseType) {
			document.add(new TextField("DatabaseType", databaseType, Field.Store.YES));
			document.add(new StringField("DatabaseType_str",databaseType,Field.Store.YES));		
			document.add(new FacetField("DatabaseType_facet",databaseType));
	   }
	  /**
	   * Buckets the score by the enabled profiling mode. With DQLabs or DQ fields on: 67 gives
	   * High, 34 to 66 gives Medium, 1 to 33 gives Low, and 0 or less stays "None".
	   */
	  private static void addDqScore(Document document, int objectId, float dqScore, int dqScoreType) {
		  String dqScoreMasterData = "None";
		  String profilingDQScoreType = "";
			if (ApplicationConstants.IS_DQLABS_PROFILING_ENABLED) {
				// Under DQLabs, assets with no positive object id always score 0, which gives
				// "None".
				dqScore = objectId > 0 ? dqScore : 0;
			} else if ((!ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && !ApplicationConstants.IS_DQ_FIELDS_ENABLED)&& ApplicationConstants.IS_NATIVE_PROFILING_ENABLED) {
				profilingDQScoreType="NativeProfilingEnabled";
	            if (dqScoreType > 0) {
	            	dqScoreMasterData = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dqScoreType + "");
					if (dqScoreMasterData == null) {
						dqScoreMasterData = "None";
					}
	            }
	       }
			// This runs after the native branch and overrides its label whenever either DQ flag is
			// on.
			if (ApplicationConstants.IS_DQLABS_PROFILING_ENABLED || ApplicationConstants.IS_DQ_FIELDS_ENABLED) {		
			profilingDQScoreType= ApplicationConstants.IS_DQLABS_PROFILING_ENABLED ?"DQLabsProfilingEnabled":"DQFieldsEnabled";
			if (dqScore > 66) {
				dqScoreMasterData = "High";
			} else if (dqScore > 33) {
				dqScoreMasterData = "Medium";
			} else if (dqScore > 0) {
				dqScoreMasterData = "Low";
				}
		}
			document.add(new TextField("DQScore", dqScoreMasterData, Field.Store.YES));
			document.add(new StringField("DQScore_str",dqScoreMasterData,Field.Store.YES));
			// An empty profile type is stored when no mode matches.
			document.add(new StringField("ProfileTypeSelected_str",profilingDQScoreType,Field.Store.YES));		
		   document.add(new FacetField("DQScore_facet",dqScoreMasterData));	   
		  }

		/**
		 * Result is object id, then role group id, then the assignments. On a SQL error the rows
		 * read so far are returned, and the map may be empty but is never null.
		 */
		private static HashMap<Integer,HashMap<Integer,List<DataGovernance>>> loadGovernanceResponsibilities(int environmentId) {
			Connection con=null;
			PreparedStatement stmt=null;
			ResultSet rs=null;
			HashMap<Integer,HashMap<Integer,List<DataGovernance>>> map=new HashMap<>();
			try {
				con=ADSConnectionPool.getConnection();
				stmt=SqlQueryLoader.prepareStatement(con,"com.quarazo.discoverassets.util.getgovernanceresponsibilities");
				stmt.setInt(1,environmentId);
				rs=stmt.executeQuery();
				while(rs.next()) {
					DataGovernance dataGov=new DataGovernance();
					dataGov.setObjectId(rs.getInt("OBJECT_ID"));
					dataGov.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
					dataGov.setRoleGroupId(rs.getInt("RG_ID"));
					dataGov.setRoleGroupName(rs.getString("RG_NAME"));
					dataGov.setUserId(rs.getString("user_id"));
					HashMap<Integer,List<DataGovernance>> dataGovMap=map.getOrDefault(dataGov.getObjectId(),new HashMap<>());	
					List<DataGovernance> dataGovList=dataGovMap.getOrDefault(dataGov.getRoleGroupId(),new ArrayList<>());
					dataGovList.add(dataGov);
					dataGovMap.put(dataGov.getRoleGroupId(),dataGovList);
					map.put(rs.getInt("OBJECT_ID"),dataGovMap);
				}
			}catch(SQLException e) {
				logger.error("Exception Occurred during getGovernanceResponsibilities: ", e);
			}finally {
				ADSConnectionPool.release(rs,stmt,con);
			}
			return map;
		}
		/**
		 * Returns the object type ids to sync, or null when the preference is missing and
		 * moduleIds is null or empty, or when the preference fails to parse. It also sets
		 * batchRunning and batchCount.
		 */
		private static List<String> getSelectedModulesToSync(List<String> moduleIds) {
			String appPreferenceModuleVisibility=null;
			ArrayList<String>filteredObjectTypes = null;
			try {
				DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
				appPreferenceModuleVisibility = dbUtil.getAppPreferences("DA_OBJECTTYPE_ACCESS");
				if(moduleIds == null) {
					if(appPreferenceModuleVisibility != null) {						
						JSONArray appPrfeModuleVisibilityJson = new JSONArray(appPreferenceModuleVisibility);
						filteredObjectTypes = new ArrayList<>();
						for(int i =0; i < appPrfeModuleVisibilityJson.length(); i++) {
							JSONObject json = appPrfeModuleVisibilityJson.getJSONObject(i);
							// Entries without objectTypeId hold settings rather than a module
							// toggle.
							if(!json.has("objectTypeId")) {
								if(json.has("includeExtendedProperties")) 
									batchRunning=(Boolean)json.get("includeExtendedProperties");
								if(json.has("historyTimePeriodValue"))
									batchCount=json.getInt("historyTimePeriodValue");
							}else {
								boolean toggleValue = json.getBoolean("toggleValue");
								if(toggleValue == true) {
									String	objectTypeId = String.valueOf(json.get("objectTypeId"));
									filteredObjectTypes.add(objectTypeId);
								}
							}
						}
					}
				} 
				else if(appPreferenceModuleVisibility != null) {
						JSONArray appPrfeModuleVisibilityJson = new JSONArray(appPreferenceModuleVisibility);
						filteredObjectTypes = new ArrayList<>();
						for(int i =0; i < appPrfeModuleVisibilityJson.length(); i++) {
							JSONObject json = appPrfeModuleVisibilityJson.getJSONObject(i);
							if(json.has("objectTypeId")) {
								for(int k=0; k<moduleIds.size(); k++) {
									String objectTypeId =String.valueOf(json.get("objectTypeId")); 
										// This is a substring test on the raw preference text. An
										// id that appears there is kept only if its own entry is
										// toggled on, and an id not found anywhere is kept
										// regardless.
										if(appPreferenceModuleVisibility.contains(moduleIds.get(k))) {
											if(objectTypeId.equals(moduleIds.get(k))) {
											boolean toggleValue = json.getBoolean("toggleValue");
											if(toggleValue == true) {						
												filteredObjectTypes.add(objectTypeId);
											}	
											}
										}else if(!filteredObjectTypes.contains(moduleIds.get(k))) {
											filteredObjectTypes.add(moduleIds.get(k));
										
									}
										
								}
							}else {
								if(json.has("includeExtendedProperties")) 
									batchRunning=(Boolean)json.get("includeExtendedProperties");
								if(json.has("historyTimePeriodValue"))
									batchCount=json.getInt("historyTimePeriodValue");																
							}
						}
				}else if(appPreferenceModuleVisibility==null && moduleIds.size()>0){
					filteredObjectTypes= new ArrayList<>();
					filteredObjectTypes.addAll(moduleIds);
				}
			} catch (Exception e) {
				logger.error("Exception Occurred during getSelectedModulesToSync: ", e);
			}
			if(filteredObjectTypes != null) {
				logger.info("Selected modules to sync are:: {} ", filteredObjectTypes);
			}
			return filteredObjectTypes;			
		}
		/**
		 * Sends to the current user or, with none set, to the Administrator account. It returns
		 * without sending when neither has an address.
		 */
		private void sendSyncEmail(String executionMessage,List<String> objectTypes,String scheduledTime){
			Properties emailProps=EmailUtil.getEmailProperties();
			EmailContext emailContext=new EmailContext();
			String senderEmail=null;
			UserDetailsBuilder userDetailsBuilder = new UserDetailsBuilder();
			UserVo defaultAdmin=UserDetailsBuilder.getUserByName("Administrator");
				if(defaultAdmin!=null)
					senderEmail=defaultAdmin.getUserEmailAddr();
				else
					senderEmail="";
			String language=currentUser==null?"English_en_US":currentUser.getLanguage();
			if(currentUser==null && (senderEmail==null || senderEmail.trim().isEmpty()))
					return;
			emailContext.addToEmail(currentUser==null?senderEmail:currentUser.getUserEmailAddress());
			// The subject property must exist, or replace throws.
			String subject=emailProps.getProperty("SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_SUBJECT");
			subject=subject.replace("@Name@", LanguageUtil.getLangPropertyescapeHtmlChars(language,"com.ads.discoverassets.discoverassetssettings.settingspagelabels.sendemailonsync.discoverassetsdatasyncing"));
			emailContext.setSubject(subject);
			String emailBody=emailProps.getProperty("SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_MESSAGE");
			// With no template, the raw execution message is the whole body, and the later
			// placeholder replacements find nothing.
			if(!Objects.isNull(emailBody))
			 emailBody=emailBody.replaceAll("@executionMessage@",executionMessage);
			else
			 emailBody=executionMessage;
			emailBody=emailBody.replaceAll("@jobName@",LanguageUtil.getLangPropertyescapeHtmlChars(language,"com.ads.discoverassets.discoverassetssettings.settingspagelabels.sendemailonsync.discoverassetsdatasyncing"));
			emailBody=emailBody.replaceAll("@jobOwner@",currentUser == null ? "Administrator":currentUser.getUserFullName());
			StringBuilder syncModuleTypes = new StringBuilder();
			for(String objectType : objectTypes){
				syncModuleTypes.append("<tr>");
				// Each object type must be an integer string, or parseInt throws and no mail is
				// sent.
				syncModuleTypes.append("<td>").append(ApplicationUtil.getObjectTitleById(Integer.parseInt(objectType))).append("</td>");
				syncModuleTypes.append("<td>").append("true").append("</td>");
				syncModuleTypes.append("</tr>");
			}
			emailBody = emailBody.replaceAll("@ObjectType@",syncModuleTypes.toString());
			Timestamp executedTime=CommonDao.getDateTime();
			emailBody=emailBody.replaceAll("@scheduledDateTime@",DateFormatUtil.getFormattedDate(scheduledTime));
			emailBody=emailBody.replaceAll("@jobExecutedDateTime@",DateFormatUtil.getFormattedDateFromTimestamp(executedTime));
			emailBody=emailBody.replaceAll("@jobNextExecutedDateTime@","N/A");
			emailContext.setEmailContent(emailBody);
			EmailUtil.send(emailContext);
		}
		/**
		 * A null context means the sync ran outside the scheduler, so mail is sent directly.
		 * Otherwise the scheduler's job notification is used.
		 */
		private void sendSyncNotification(String consolidatedMessage, JobExecutionContext context,List<String> objectTypesToSync, String scheduledTime){
			if(context==null)
				sendSyncEmail(consolidatedMessage,objectTypesToSync,scheduledTime);
			else{
			new DataProfileJobScheduler();
			DataProfileJobScheduler.sendJobNotification(context);
			}
			
		} 

		/**
		 * Merges the ids from all given environments without duplicates. HashSet order is lost,
		 * and an empty list comes back for null or empty input.
		 */
		private static ArrayList collectMappedValues(HashMap<Integer,HashMap<Integer,List<String>>> assignedIds, List<Integer> environmentIds, int optionId) {
			ArrayList glossaryType = new ArrayList<>();
			HashSet<String> hashSet = new HashSet<>();

			if(environmentIds != null && !environmentIds.isEmpty()) {
				for(Integer environmentId: environmentIds) {
					ArrayList<String> assignedIdsValue = getAssignedIds(assignedIds,environmentId,optionId);
					if(assignedIdsValue != null && !assignedIdsValue.isEmpty()) {
									hashSet.addAll(assignedIdsValue);
					}
				}				
				if(!hashSet.isEmpty()) {
					glossaryType.addAll(hashSet);
				}									
			}
			return glossaryType;
		}
		/**
		 * Maps each system id to its environment ids. On a SQL error the partial map is returned.
		 */
		private static HashMap<Integer,List<Integer>> loadSystemEnvironments(){
			HashMap<Integer,List<Integer>> systemEnvironmentMap=new HashMap<>();
			Connection con=null;
			PreparedStatement stmt=null;
			ResultSet rs=null;
			try {
				con=ADSConnectionPool.getConnection();
				stmt=SqlQueryLoader.prepareStatement(con,"com.quarazo.discoverassets.util.getsystemenvironments");
				rs=stmt.executeQuery();
				while(rs.next()) {
					int systemId=rs.getInt("SYSTEM_ID");
					List<Integer> environmentIds=systemEnvironmentMap.getOrDefault(systemId,new ArrayList<>());
					environmentIds.add(rs.getInt("SCE_ID"));
					systemEnvironmentMap.put(systemId,environmentIds);
				}
			} catch(SQLException e) {
				logger.error("Exception Occurred during getSystemEnvironments: ", e);
			}finally {
				ADSConnectionPool.release(rs,stmt,con);
			}
			return systemEnvironmentMap;
		}    
}
