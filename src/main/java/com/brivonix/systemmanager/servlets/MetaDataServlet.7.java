package com.brivonix.systemmanager.servlets;

import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SmartTokenizer;
import com.security.InputSanitizer;
import com.security.BaseSecureController;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MetaDataServlet extends BaseSecureController {
	/**
	 * Saves the business properties of one table. It parses the "$"-separated fields parameter,
	 * writes the values through SystemEnvironmentHelper, refreshes mappings for the table, and
	 * returns a localized status text encoded for JavaScript.
	 */
	@PostMapping("metadataservlet/saveTableBusProps.erwin")
	@ResponseBody
    public String saveTableBusProps() {
		// No null check follows, so a session without "userDetails" fails with a
		// NullPointerException at getUserId below.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String fields = request.getParameter("fields");
		String systemId = request.getParameter("systemId");
		String systemName = request.getParameter("systemName");
		String tableName = request.getParameter("tableName");
		String tableId = request.getParameter("tableId");
		String systemEnvName = request.getParameter("systemEnvName");
		String rows = request.getParameter("rows");
		String fileType = request.getParameter("fileType");
		String fileLocation = request.getParameter("fileLocation");
		String schemaName = request.getParameter("schemaName");
		String tableDefinition = null;
		String logicalTableName = "";
		String comments = null;

		String userDefined1 = null;
		String userDefined2 = null;
		String userDefined3 = null;
		String userDefined4 = null;
		String userDefined5 = null;
		String userDefined6 = null;
		String userDefined7 = null;
		String userDefined8 = null;
		String userDefined9 = null;
		String userDefined10 = null;
		String usedGapAnalytis = null;
		String tableClass = null;
		String tableAlias = null;
		String sdiFlag = null;
		String sensitiveDataIndicatorList = null;
		String sdiDescription = null;
		String physicalTableName = null;

		SystemEnvironmentHelper envHelper = null;

		envHelper = new SystemEnvironmentHelper();

		// Fields arrive "$"-separated in a fixed order; "-1000" marks an empty value
		SmartTokenizer smartTokenizer = new SmartTokenizer(fields, "$");
		int counter = 0;
		String token;
		while (smartTokenizer.hasMoreTokens()) {
			// The token position alone decides the target field. Inserting or reordering a field
			// on the client shifts every later field by one position.
			switch (counter) {
			case 0:
				// Each token is sanitized first and then has HTML escapes replaced. Every case
				// keeps this order, and only the tableDefinition, comments and logicalTableName
				// checks compare the final text with "-1000".
				tableDefinition =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token=smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(tableDefinition))
					tableDefinition = "";
				break;
			case 1:
				comments = ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token= smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(comments))
					comments = "";

				break;
			case 2:
				logicalTableName =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(logicalTableName))
					logicalTableName = "";
				break;
			case 3:
				// Maps "-1000" and "0" to "N" and "1" to "Y". Any other value is stored as the
				// sanitized text, so the flag is not limited to Y or N.
				sdiFlag =ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(sdiFlag)) {
					sdiFlag = "N";
				} else if ("0".equalsIgnoreCase(sdiFlag)) {
					sdiFlag = "N";
				} else if ("1".equalsIgnoreCase(sdiFlag)) {
					sdiFlag = "Y";
				}
				break;
			case 4:
				sensitiveDataIndicatorList =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(sensitiveDataIndicatorList))
					sensitiveDataIndicatorList = "";
				break;
			case 5:
				sdiDescription =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(sdiDescription))
					sdiDescription = "";
				break;
			case 6:
				// Same Y/N mapping as sdiFlag: "-1000" or "0" gives "N", "1" gives "Y", anything
				// else passes through unchanged.
				usedGapAnalytis =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(usedGapAnalytis)) {
					usedGapAnalytis = "N";
				} else if ("0".equalsIgnoreCase(usedGapAnalytis)) {
					usedGapAnalytis = "N";
				} else if ("1".equalsIgnoreCase(usedGapAnalytis)) {
					usedGapAnalytis = "Y";
				}
				break;
			case 7:
				tableClass =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(tableClass))
					tableClass = "";
				break;
			case 8:
				tableAlias =ApplicationUtil.replaceHTMLEscapeCharacters(
						InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
			if ("-1000".equalsIgnoreCase(tableAlias))
				tableAlias = "";
			break;
			case 9:
				userDefined1 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined1))
					userDefined1 = "";
				break;
			case 10:
				userDefined2 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined2))
					userDefined2 = "";
				break;
			case 11:
				userDefined3 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined3))
					userDefined3 = "";
				break;
			case 12:
				userDefined4 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined4))
					userDefined4 = "";
				break;
			case 13:
				userDefined5 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined5))
					userDefined5 = "";
				break;
			case 14:
				userDefined6 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined6))
					userDefined6 = "";
				break;
			case 15:
				userDefined7 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined7))
					userDefined7 = "";
				break;
			case 16:
				userDefined8 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined8))
					userDefined8 = "";
				break;
			case 17:
				userDefined9 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined9))
					userDefined9 = "";
				break;
			case 18:
				userDefined10 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined10))
					userDefined10 = "";
				break;
			case 19:
				physicalTableName =ApplicationUtil.replaceHTMLEscapeCharacters(
						InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(physicalTableName))
					physicalTableName = "";
				break;
			}
			counter++;
			// Stops after 20 fields (indexes 0 to 19); any extra "$"-separated tokens are ignored.
			// If fewer than 20 arrive, the fields never reached keep their initial value, null for
			// most, "" for logicalTableName.
			if (counter == 20)
				break;
		}

		TablesVo tableVo = new TablesVo();
		tableVo.setSystemId(systemId);

		tableVo
				.setSensitiveDataIndicatorList(ApplicationUtil.trimStr(sensitiveDataIndicatorList));
		tableVo.setTableName(tableName);
		tableVo.setStmId(tableId);
		tableVo.setEnvName(systemEnvName);
		tableVo.setUsedGapAnalytis(usedGapAnalytis);
		tableVo.setTableDefinition(tableDefinition);
		tableVo.setComments(comments);
		tableVo.setNumberRows(rows);
		tableVo.setFileType(fileType);
		tableVo.setFileLocation(fileLocation);
		tableVo.setLastModifiedBy(userDetails.getUserId());
		tableVo.setLogicalTableName(ApplicationUtil.trimStr(logicalTableName));
		
		tableVo.setUserDefined1(ApplicationUtil.trimStr(userDefined1));
		tableVo.setUserDefined2(ApplicationUtil.trimStr(userDefined2));
		tableVo.setUserDefined3(ApplicationUtil.trimStr(userDefined3));
		tableVo.setUserDefined4(ApplicationUtil.trimStr(userDefined4));
		tableVo.setUserDefined5(ApplicationUtil.trimStr(userDefined5));
		tableVo.setUserDefined6(ApplicationUtil.trimStr(userDefined6));
		tableVo.setUserDefined7(ApplicationUtil.trimStr(userDefined7));
		tableVo.setUserDefined8(ApplicationUtil.trimStr(userDefined8));
		tableVo.setUserDefined9(ApplicationUtil.trimStr(userDefined9));
		tableVo.setUserDefined10(ApplicationUtil.trimStr(userDefined10));
		tableVo.setSdiFlag(sdiFlag);
		tableVo.setSchemaName(schemaName);
		// The SDI classification id is always set to the trimmed empty string; no request field
		// feeds it.
		tableVo.setSdiClassificationId(ApplicationUtil.trimStr(""));
		tableVo.setSdiDescription(ApplicationUtil
				.trimStr(sdiDescription));
		tableVo.setTableClass(ApplicationUtil
				.trimStr(tableClass));
		tableVo.setTableAlias(ApplicationUtil
				.trimStr(tableAlias));
		// This is the only parsed text field stored without trimStr.
		tableVo.setPhysicalTableName(physicalTableName);

		// The status message depends only on this count: any value above zero reports success.
		int returnVal =	envHelper.updateTabMetaData(tableVo, tableName);

		MappingSpecDao mappingSpecDao = null;
		
		mappingSpecDao = new MappingSpecDao(userDetails);
		// Runs whatever returnVal is, so source/target mappings are refreshed even when the
		// metadata update changed no rows.
		mappingSpecDao.autoUpdateSourceTarget(""+systemId, systemName, systemEnvName, tableName);
		
		String sucess = "";
		if (returnVal > 0) {
			sucess = com.brivonix.util.LanguageUtil
					.getLangPropertyForUser(tableVo.getLastModifiedBy(),
							"com.ads.mm.stb.alert.suceesupdatemetadata");
		} else {
			sucess = com.brivonix.util.LanguageUtil
					.getLangPropertyForUser(tableVo.getLastModifiedBy(),
							"com.ads.mm.stb.alert.unabletoupdatemetadata");
		}

		// The localized text is JavaScript-encoded because the caller takes it as a script string.
		return org.owasp.esapi.ESAPI.encoder().encodeForJavaScript(sucess);

	}

    /**
     * Loads one table and converts its stored values into the form the client screen uses. Y/N
     * flags become "1"/"0", and null or "-1000" user fields become "". It also attaches the
     * converted column list. Throws if the table is not found.
     */
    public TablesVo getTableObject(String system_id, String env_name, String table_name, String database_product_id)
	{
			    SystemEnvironmentHelper sysEnvHelper =null;
			    TablesVo tableVo = null;
			    sysEnvHelper = new SystemEnvironmentHelper();
			    tableVo = sysEnvHelper.getTables(system_id,env_name,table_name);
				if(tableVo==null){
					throw new RuntimeException("Invalid tableVo1");
				}
				java.lang.String tableComments= tableVo.getComments();
				String imagePath = null;
				String tableType = tableVo.getType();
				// The icon path is built from database_product_id plus a type-specific file. For
				// example, product "5" with type VIEW gives "5/view.png". COMPONENT reuses the
				// table icon, and any other type leaves imagePath null.
				if ("TABLE".equalsIgnoreCase(tableType)) {
					imagePath = database_product_id+"/table.png";
				} else if ("VIEW".equalsIgnoreCase(tableType)) {
					imagePath = database_product_id+"/view.png";
				} else if ("SYNONYM".equalsIgnoreCase(tableType)) {
					imagePath = database_product_id+"/synonym.png";
				} else if ("COMPONENT".equalsIgnoreCase(tableType)) {
					imagePath = database_product_id+"/table.png";
				}
				tableVo.setImagePath(imagePath);
				// These two setters write back the values just read, so they change nothing.
				tableVo.setComments(tableComments);
				tableVo.setLogicalTableName(tableVo.getLogicalTableName());

               String gapAnalytis = tableVo.getUsedGapAnalytis();
				
				String userDefined1 = tableVo.getUserDefined1();
				String userDefined2 = tableVo.getUserDefined2();
				String userDefined3 = tableVo.getUserDefined3();
				String userDefined4 = tableVo.getUserDefined4();
				String userDefined5 = tableVo.getUserDefined5();
				String userDefined6 = tableVo.getUserDefined6();
				String userDefined7 = tableVo.getUserDefined7();
				String userDefined8 = tableVo.getUserDefined8();
				String userDefined9 = tableVo.getUserDefined9();
				String userDefined10 = tableVo.getUserDefined10();
				String tClass = tableVo.getTableClass();
				String tAlias = tableVo.getTableAlias();
				
				// The reverse of the save mapping. Null or "N" becomes "0", and any other stored
				// value, not just "Y", becomes "1".
				if(gapAnalytis==null||  "N".equalsIgnoreCase(gapAnalytis)){
					gapAnalytis = "0";
				}
				else{
					gapAnalytis = "1";
				}
				// "-1000" is the empty marker used on save. Both it and null are shown as "".
				if (userDefined1 == null || "-1000".equals(userDefined1)) {
				    userDefined1 = "";
				}
				if (userDefined2 == null || "-1000".equals(userDefined2)) {
				    userDefined2= "";
				}
				if (userDefined3 == null || "-1000".equals(userDefined3)) {
				    userDefined3 = "";
				}
				if (userDefined4 == null || "-1000".equals(userDefined4)) {
				    userDefined4 = "";
				}
				if (userDefined5 == null || "-1000".equals(userDefined5)) {
				    userDefined5 = "";
				}
				
				if (tClass == null || "-1000".equals(tClass)) {
			        tClass = "";
			    }
				if (tAlias == null || "-1000".equals(tAlias)) {
			        tAlias = "";
			    }
				if (userDefined6 == null || "-1000".equals(userDefined6)) {
				    userDefined6 = "";
				}
				if (userDefined7 == null || "-1000".equals(userDefined7)) {
				    userDefined7 = "";
				}
				if (userDefined8 == null || "-1000".equals(userDefined8)) {
				    userDefined8 = "";
				}
				if (userDefined9 == null || "-1000".equals(userDefined9)) {
				    userDefined9 = "";
				}
				if (userDefined10 == null || "-1000".equals(userDefined10)) {
				    userDefined10 = "";
				}
				tableVo.setUsedGapAnalytis(gapAnalytis);
				tableVo.setUserDefined1(userDefined1);
				tableVo.setUserDefined2(userDefined2);
				tableVo.setUserDefined3(userDefined3);
				tableVo.setUserDefined4(userDefined4);
				tableVo.setUserDefined5(userDefined5);
				tableVo.setTableClass(tClass);
				tableVo.setTableAlias(tAlias);
				tableVo.setUserDefined6(userDefined6);
				tableVo.setUserDefined7(userDefined7);
				tableVo.setUserDefined8(userDefined8);
				tableVo.setUserDefined9(userDefined9);
				tableVo.setUserDefined10(userDefined10);
				// Columns are looked up by the table name stored in tableVo rather than the
				// table_name argument.
				List columnVos =getColumnObject(system_id,env_name,tableVo.getTableName());
				tableVo.setColumnList(columnVos);
				
				
							
				return tableVo;
   }
	   
   /**
    * Builds the column list for a table. Each column is fetched one at a time by name, and its
    * flags and text fields are converted the same way as in getTableObject. The result keeps the
    * order returned by getSystemEnvTableColumns.
    */
   public List getColumnObject(String system_id, String env_name, String tablename)
	{
			    SystemEnvironmentHelper sysEnvHelper =null;
			    
			    sysEnvHelper = new SystemEnvironmentHelper();
			    List allSysEnvsTabColsList = sysEnvHelper.getSystemEnvTableColumns(system_id, env_name,tablename);
				if(allSysEnvsTabColsList==null){
					throw new RuntimeException("Invalid allSysEnvsTabColsList");
				}
				// The list is presized to the attribute count because one entry is added per
				// attribute, unless a lookup throws first.
				List columnVos = new ArrayList(allSysEnvsTabColsList.size());
				TableColumnVo columnVo = null;
				TableAttributesVo tableAttributesVo = null;
				for (ListIterator listIter = allSysEnvsTabColsList.listIterator();listIter.hasNext();) {
					tableAttributesVo = (TableAttributesVo) listIter.next();
					// Makes one lookup per column, so a table with n columns costs n+1 helper
					// calls.
					columnVo = sysEnvHelper.getTableColumns(system_id, env_name, tablename, tableAttributesVo.getColumnName());
					// A single missing column aborts the whole list with a RuntimeException
					// instead of skipping that column.
					if(columnVo==null){
						throw new RuntimeException("Invalid columnVo");
					}
					String sdiFlag = columnVo.getSdiFlag();
					// Null or "N" gives "0"; anything else gives "1". The same rule is applied
					// below to usedInGapAnalysis and businessKeyFlag.
					if(sdiFlag==null||  "N".equalsIgnoreCase(sdiFlag)){
						sdiFlag = "0";
					}
					else{
						sdiFlag = "1";
					}
					String usedInGapAnalysis = columnVo.getUsedInGapAnalysis();
					if(usedInGapAnalysis==null ||  "N".equalsIgnoreCase(usedInGapAnalysis)){
						usedInGapAnalysis = "0";
					}
					else{
						usedInGapAnalysis = "1";
					}
					
					String columnDefination = columnVo.getColumnDefination();
					String columnComments = columnVo.getColumnComments();
					String logicalColumnName =columnVo.getLogicalColumnName() ;
					String sDIDescription =columnVo.getSdiDescription();
					
					String userDef1 =columnVo.getUserDef1() ;
					String userDef2 =columnVo.getUserDef2();
					String userDef3 =columnVo.getUserDef3();
					String userDef4 =columnVo.getUserDef4();
					String userDef5 =columnVo.getUserDef5();
					String colClass =columnVo.getColumnClass();
					String colAlias =columnVo.getColumnAlias() ;
					String businessKeyFlag = null;
					businessKeyFlag = columnVo.getBusinessKeyFlag();
					String userDef6 =columnVo.getUserDef6();
					String userDef7 =columnVo.getUserDef7();
					String userDef8 =columnVo.getUserDef8();
					String userDef9 =columnVo.getUserDef9();
					String userDef10 =columnVo.getUserDef10();
					if(businessKeyFlag==null ||  "N".equalsIgnoreCase(businessKeyFlag)){
						businessKeyFlag = "0";
					}
					else{
						businessKeyFlag = "1";
					}
					
					if (columnDefination == null || "-1000".equals(columnDefination)) {
					    columnDefination = "";
					}
					if (columnComments == null || "-1000".equals(columnComments)) {
					    columnComments = "";
					}
					if (logicalColumnName == null || "-1000".equals(logicalColumnName)) {
						logicalColumnName = "";
					}
					if (sDIDescription == null || "-1000".equals(sDIDescription)) {
						sDIDescription = "";
					}
					if (userDef1 == null || "-1000".equals(userDef1)) {
						userDef1 = "";
					}
					if (userDef2 == null || "-1000".equals(userDef2)) {
						userDef2 = "";
					}
					if (userDef3 == null || "-1000".equals(userDef3)) {
						userDef3 = "";
					}
					if (userDef4 == null || "-1000".equals(userDef4)) {
						userDef4 = "";
					}
					if (userDef5 == null || "-1000".equals(userDef5)) {
						userDef5 = "";
					}
					if (colClass == null || "-1000".equals(colClass)) {
						colClass = "";
					}
					if (colAlias == null || "-1000".equals(colAlias)) {
						colAlias = "";
					}
					if (userDef6 == null || "-1000".equals(userDef6)) {
						userDef6 = "";
					}
					if (userDef7 == null || "-1000".equals(userDef7)) {
						userDef7 = "";
					}
					if (userDef8 == null || "-1000".equals(userDef8)) {
						userDef8 = "";
					}
					if (userDef9 == null || "-1000".equals(userDef9)) {
						userDef9 = "";
					}
					if (userDef10 == null || "-1000".equals(userDef10)) {
						userDef10 = "";
					}
					
				    
					columnVo.setSdiFlag(sdiFlag);
					columnVo.setColumnDefination(columnDefination);
					columnVo.setColumnComments(columnComments);
					columnVo.setLogicalColumnName(logicalColumnName);
					columnVo.setSdiDescription(sDIDescription);
					columnVo.setUsedInGapAnalysis(usedInGapAnalysis);
					
					columnVo.setUserDef1(userDef1);
					columnVo.setUserDef2(userDef2);
					columnVo.setUserDef3(userDef3);
					columnVo.setUserDef4(userDef4);
					columnVo.setUserDef5(userDef5);
					columnVo.setColumnClass(colClass);
					columnVo.setColumnAlias(colAlias);
					columnVo.setBusinessKeyFlag(businessKeyFlag);
					
					columnVo.setUserDef6(userDef6);
					columnVo.setUserDef7(userDef7);
					columnVo.setUserDef8(userDef8);
					columnVo.setUserDef9(userDef9);
					columnVo.setUserDef10(userDef10);
					
					// The converted columnVo itself is added to the list, so the list holds the
					// objects returned by getTableColumns after they have been changed in place.
					columnVos.add(columnVo);
				}
				return columnVos;
				
   }
   /**
    * Renders the code-mappings tree view. The top-level categories come from parent id "0".
    * Category names are stored as the key set of the returned map, in that map's own order.
    */
   @GetMapping("/metadataservlet/loadCodemappingstree.erwin")
   public String loadCodemappingstree() {
		  UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		CodesetMapHelper helper = new CodesetMapHelper(userDetails);
	   Map categoryDetails = helper.getChildCategories("0");
	   ArrayList  categoryNames = new ArrayList (categoryDetails.keySet());
	   // The attribute names are spelled "catgeory..." and the view reads them under these exact
	   // keys.
	   request.setAttribute("catgeoryNames", categoryNames);
	   request.setAttribute("catgeoryDetails", categoryDetails);
	   
	   return "../CodeMappingsTreeXml";
	}
   /**
    * Returns the child categories of the posted nodeId. nodeId is passed through as sent, with no
    * check for null.
    */
   @PostMapping("/metadataservlet/getPublishedCategoryChildNodes.erwin")
   @ResponseBody
   public Map<String,String> getPublishedCategoryChildNodes() {
			
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			String nodeId = request.getParameter("nodeId");
			CodesetMapHelper helper = new CodesetMapHelper(userDetails);
		   Map categoryDetails = helper.getChildCategories(nodeId);
		   return categoryDetails;
		}
   
   /**
    * Returns the category mappings for nodeId for the current user. A null map is turned into an
    * exception.
    */
   @PostMapping("/metadataservlet/getPublishedCategoryMappings.erwin")
   @ResponseBody
   public Map<String,String> getPublishedCategoryMappings() {
       try {
                          String nodeId = request.getParameter("nodeId");
                                   UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

                         String userId = userDetails.getUserId();
                        // This instance is created and immediately discarded; getCategoryMappings
                        // is called statically on the class.
                        new CodesetMapHelper();
            Map categoryMap = CodesetMapHelper.getCategoryMappings(nodeId, userId);
            if(categoryMap==null){
            	 throw new Exception("Invalid categoryMap");
            }
            return categoryMap;
       } catch (Throwable thrown) {
            throw rethrow$(thrown);
       }
   }
    
}
