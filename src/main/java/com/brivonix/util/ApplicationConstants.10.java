package com.brivonix.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.mm.db.dao.DBEnvironment;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.security.AuthenticationMechanism;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ApplicationConstants
{
	private static final Logger LOGGER = LogManager.getLogger(ApplicationConstants.class);

	public static final String FILE_PATH_DTD_CWM = File.separator + "dtds" + File.separator
			+ "cwm.dtd";

	public static final BigDecimal CFX_CURRENTVERSION = BigDecimal.valueOf(3.1);

	public static String BASE_URI = "";

	public static final String APP_PATH = "";

	private static final ArrayList<String> importColumnTokens = new ArrayList<String>();

	public static int AMM_CFX_WORKFLOW_MAX_LOOPS = 20;

	public static final List<String> METADATA_EXCEL_TABLE_HEADER_EX_U = Collections.unmodifiableList(Arrays.asList(
			"TABLE_NAME",
			"DEFINITION", 
			"SDI_FLAG", 
			"SDI_CLASSIFICATION", 
			"SDI_DESCRIPTION", 
			"COMMENTS", 
			"LOGICAL_NAME", 
			"EXPANDED_LOGICAL_NAME", 
			"ASSOCIATED_BUSINESS_TERM", 
			"USED_IN_GAP_ANALYSIS", 
			"FILE_TYPE", 
			"FILE_LOCATION", 
			"BUSINESS_ENTITY_TYPE", 
			"CLASS", 
			"ALIAS", 
			"TABLE_TYPE", 
			"WORKFLOW STATUS"));

	public static final List<String> METADATA_EXCEL_COLUMN_HEADER_EX_U = Collections.unmodifiableList(Arrays.asList(
			"TABLE_NAME",
			"COLUMN_NAME", 
			"DEFINITION",
			"LOGICAL_NAME",
			"EXPANDED_LOGICAL_NAME",
			"ASSOCIATED_BUSINESS_TERM",
			"DATATYPE",
			"DATA_DOMAIN",
			"LENGTH",
			"PRECISION",
			"DB_DEFAULT_VALUE",
			"ETL_DEFAULT_VALUE",
			"IDENTITY_FLAG",
			"NULLABLE_FLAG",
			"MIN_VALUE",
			"MAX_VALUE",
			"PERCENT_NULL_VALUE",
			"SCALE",
			"PRIMARY_KEY_FLAG",
			"NATURAL_KEY_FLAG",
			"FOREIGN_KEY_FLAG",
			"FK_TABLE_NAME",
			"FK_COLUMN_NAME",
			"SDI_FLAG",
			"SDI_CLASSIFICATION",
			"SDI_DESCRIPTION",
			"COMMENTS",
			"USED_IN_GAP_ANALYSIS",
			"FILE_STARTING_POSITION",
			"CLASS", 
			"ALIAS", 
			"BUSINESS_KEY_FLAG",
			"WORKFLOW STATUS",
			"STORAGE_TYPE"));

	public static final List<String> METADATA_EXCEL_VALID_VALUES_HEADER = Collections.unmodifiableList(Arrays.asList(
			"TABLE_NAME",
			"COLUMN_NAME", 
			"CODE_NAME", 
			"CODE_VALUE", 
			"CODE_DESCRIPTION", 
			"START_DATE", 
			"END_DATE"));

	public static final List<String> METADATA_TABLE_TYPES = Collections.unmodifiableList(Arrays.asList("TABLE", "VIEW", "SYNONYM", "COMPONENT", "ENTITY"));
	
	public static final List<String> METADATA_FLAT_FILES = Collections.unmodifiableList(Arrays.asList("CSV", "ETL", "DSV", "MDB", "ERWin", "CWM_XMI_v1.1", "XSD", "JSON", "XMI", "ERWin9"));
	
	public static final List<String> DQ_DATASOURCE_TYPES = Collections.unmodifiableList(Arrays.asList("CSV", "Oracle", "SqlServer", "Snowflake", "Salesforce", "MySQL"));
	
	public static final List<DBEnvironment.DatabaseType> HIERARCHY_SUPPORTED_DATABASES = 
			Arrays.asList(DBEnvironment.DatabaseType.JSON, DBEnvironment.DatabaseType.XSD, DBEnvironment.DatabaseType.XMI, DBEnvironment.DatabaseType.BigDataHortonWorks, DBEnvironment.DatabaseType.BigDataCloudera, DBEnvironment.DatabaseType.BigDataMapR, DBEnvironment.DatabaseType.Databricks, DBEnvironment.DatabaseType.BigQuery);
			
	public static boolean isMultiNodeEnable = false;

	// Fills importColumnTokens from the comma separated column list
	static
	{
		try
		{
			ApplicationUtil.stringTokensToArrayList(
			"-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,"
					+ "TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,"
					+ "TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,"
					+ "TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,"
					+ "ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName"
					+ ",SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments"
					+ ",SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName"
					+ ",SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag"
					+ ",SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate"
					+ ",MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8"
					+ ",UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15"
					+ ",UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22"
					+ ",UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29"
					+ ",UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36"
					+ ",UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43"
					+ ",UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50"
					+ ",MappingSpecRowComments,RowOrder,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType"
					+ ",TgtEnvBusEntityType,TgtTableBusEntityType", importColumnTokens);
		}
		catch (Exception ex)
		{
			LOGGER.error("Exception Occured in static Block of ApplicationUtil", ex);
		}
	}

	public static boolean BGM_IS_DI_RATINGS_AVAILABLE = false;
	public static String DEFAULT_DATASTEWARD_ROLE_VALUE = "";

	public static final List<String> bupPermissions;
	static
	{
		List<String> bups = new ArrayList<String>();
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.view");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.list");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.preview");
		
		bups.add("com.ads.mm.permissions");
		bups.add("com.ads.mm.permission.bgm");
		bups.add("com.ads.mm.permission.bgm.businesspolicies");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.view");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.mindmap");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.sharelink");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.additionalinformation.view");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.additionalinformation");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.collaborationcenter");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.mindmapview");
		
		bups.add("com.ads.mm.permission.sm.tabs.associations");
		bups.add("com.ads.mm.permission.sm.tabs.associations.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysdet.view");
		
		//Add Metadata Manager Permissions
		bups.add("com.ads.mm.permission.sm");
		bups.add("com.ads.mm.permission.sm.sharelink");
		bups.add("com.ads.mm.permission.sm.tabs.sysdet");
		bups.add("com.ads.mm.permission.sm.tabs");
		bups.add("com.ads.mm.permission.sm.tabs.sysdocs");
		bups.add("com.ads.mm.permission.sm.tabs.sysdocs.list");
		bups.add("com.ads.mm.permission.sm.tabs.sysdocs.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysdocs.preview");
		bups.add("com.ads.mm.permission.sm.tabs.mindmapview");
		bups.add("com.ads.mm.permission.sm.tabs.mindmap");
		bups.add("com.ads.mm.permission.sm.tabs.lineage");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.system.tabs.impanalysis");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.preview");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.mindmap");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.mindmapview");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environment.tabs.impanalysis");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.lineage");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs.preview");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.impanalysis");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblmindmap");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblmindmapview");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.lineage");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs.preview");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.impanalysis");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colmindmap");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colmindmapview");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.lineage");

		//Extended properties permissions in Metadata Manager.
		bups.add("com.ads.mm.permission.sm.extendprop");
		bups.add("com.ads.mm.permission.sm.extendprop.view");
		
		//Add Mapping Manager Permissions
		bups.add("com.ads.mm.permission.mm");
		bups.add("com.ads.mm.permission.mm.projects");
		bups.add("com.ads.mm.permission.mm.mappings");
		bups.add("com.ads.mm.permission.mm.mappings.sharelink");
		bups.add("com.ads.mm.permission.mm.maptabs");
		bups.add("com.ads.mm.permission.mm.maptabs.mapspec");
		bups.add("com.ads.mm.permission.mm.maptabs.mapspec.view");
		bups.add("com.ads.mm.permission.mm.maptabs.srcextsql");
		bups.add("com.ads.mm.permission.mm.maptabs.srcextsql.view");
		bups.add("com.ads.mm.permission.mm.maptabs.tgtupdatstat");
		bups.add("com.ads.mm.permission.mm.maptabs.tgtupdatstat.view");
		bups.add("com.ads.mm.permission.mm.maptabs.testnots");
		bups.add("com.ads.mm.permission.mm.maptabs.testnots.view");
		bups.add("com.ads.mm.permission.mm.maptabs.assignments");
		bups.add("com.ads.mm.permission.mm.maptabs.assignments.view");
		bups.add("com.ads.mm.permission.mm.maptabs.releaseview");
		bups.add("com.ads.mm.permission.mm.maptabs.mapspecdocs");
		bups.add("com.ads.mm.permission.mm.maptabs.mapspecdocs.view");
		bups.add("com.ads.mm.permission.mm.maptabs.mapspecdocs.list");
		bups.add("com.ads.mm.permission.mm.maptabs.mapspecdocs.preview");
		bups.add("com.ads.mm.permission.mm.maptabs.userdefone");
		bups.add("com.ads.mm.permission.mm.maptabs.userdefone.view");
		bups.add("com.ads.mm.permission.mm.maptabs.userdeftwo");
		bups.add("com.ads.mm.permission.mm.maptabs.userdeftwo.view");
		bups.add("com.ads.mm.permission.mm.maptabs.userdefthree");
		bups.add("com.ads.mm.permission.mm.maptabs.userdefthree.view");
		bups.add("com.ads.mm.permission.mm.maptabs.userdeffour");
		bups.add("com.ads.mm.permission.mm.maptabs.userdeffour.view");
		bups.add("com.ads.mm.permission.mm.maptabs.userdeffive");
		bups.add("com.ads.mm.permission.mm.maptabs.userdeffive.view");

		//Extended properties permissions in Mapping Manager.
		bups.add("com.ads.mm.permission.mm.extendprop");
		bups.add("com.ads.mm.permission.mm.extendprop.view");
		//Add Graphical View Permission.
		bups.add("com.ads.mm.permission.mm.maptabs.graphicalview");
		bups.add("com.ads.mm.permission.mm.mapgrid");
		bups.add("com.ads.mm.permission.mm.mapgrid.view");
		
		//add report
		bups.add("com.ads.mm.permission.rpm");
		bups.add("com.ads.mm.permission.rpm.categories");
		bups.add("com.ads.mm.permission.rpm.categories.reports");
		bups.add("com.ads.mm.permission.rpm.categories.reports.view");
		
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.view");
		bups.add("com.ads.mm.permission.bgm.customobjects");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.sharelink");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmap");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapview");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.list");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.preview");
		
		//Role Security Manager
		bups.add("com.ads.mm.permission.rsm.roles.list");
		bups.add("com.ads.mm.permission.rsm.roles.view");
		bups.add("com.ads.mm.permission.rsm.roles.accessRights");
		bups.add("com.ads.mm.permission.rsm.roles.add");
		
		//Role Security Manager
		bups.add("com.ads.mm.permission.rsm");
		bups.add("com.ads.mm.permission.rsm.roles");
		bups.add("com.ads.mm.permission.rsm.roles.edit");
		bups.add("com.ads.mm.permission.rsm.roles.delete");

		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.collaborationcenter");		
		
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.sharelink");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.view");
		bups.add("com.ads.mm.permission.bgm.businessterms");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.viewbterm");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.mindmap");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.mindmapview");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.list");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.preview");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.additionaldetails");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.additionaldetails.view");

		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.view");
		bups.add("com.ads.mm.permission.bgm.businessrules");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.sharelink");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.view");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.mindmap");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.mindmapview");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.list");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.preview");
		bups.add("com.ads.mm.permission.rsm.users.view");
		bups.add("com.ads.mm.permission.rsm.users.list");
		bups.add("com.ads.mm.permission.rsm.users.edituserrole");
		bups.add("com.ads.mm.permission.rsm.users.add");
		bups.add("com.ads.mm.permission.rsm.users.accessRights");
		bups.add("com.ads.mm.permission.rsm.users");
		bups.add("com.ads.mm.permission.rsm.users.edit");
		bups.add("com.ads.mm.permission.rsm.users.delete");
		bups.add("com.ads.mm.permission.discoverassets");
		bups.add("com.ads.mm.permission.settgs");
		bups.add("com.ads.mm.permission.settgs.discoverassets");
		bups.add("com.ads.mm.permission.myactioncenter");
		bups.add("com.ads.mm.permission.myactioncenter.addtask");
		bups.add("com.ads.mm.permission.myactioncenter.tasktypeconfigration");
		bups.add("com.ads.mm.permission.myactioncenter.viewedittask");
		bups.add("com.ads.mm.permission.myactioncenter.alltasks");
		bups.add("com.ads.mm.permissions.reviews");
		bups.add("com.ads.mm.permissions.reviews.add");
		bups.add("com.ads.mm.permissions.reviews.view");
		bups.add("com.ads.mm.permissions.reviews.delete");
		bups.add("com.ads.mm.permissions.reviews.update");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.collaborationcenter");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.collaborationcenter");
		
		//Reference Data Manager
		bups.add("com.ads.mm.permission.rdm");
		bups.add("com.ads.mm.permission.rdm.folder");
		bups.add("com.ads.mm.permission.rdm.folder.table");
		bups.add("com.ads.mm.permission.rdm.folder.table.export");
		bups.add("com.ads.mm.permission.rdm.folder.table.viewtabledata");
		bups.add("com.ads.mm.permission.rdm.folder.table.viewtabledetails");
		
		bups.add("com.ads.mm.permission.cm");
		bups.add("com.ads.mm.permission.cm.entcds");
		bups.add("com.ads.mm.permission.cm.entcds.cats");
		bups.add("com.ads.mm.permission.cm.entcds.cats.codeset");
		bups.add("com.ads.mm.permission.cm.entcds.cats.codeset.code");
		bups.add("com.ads.mm.permission.cm.entcds.cats.codeset.code.view");
		bups.add("com.ads.mm.permission.cm.entcds.cats.codeset.code.export");
		bups.add("com.ads.mm.permission.cm.entcds.cats.codeset.view");
		
		//Code Map Manager
		bups.add("com.ads.mm.permission.cm.codemaps.cats");
		bups.add("com.ads.mm.permission.cm.codemaps");
		bups.add("com.ads.mm.permission.cm.codemaps.grid");
		bups.add("com.ads.mm.permission.cm.codemaps.grid.view");
		bups.add("com.ads.mm.permission.cm.codemaps.grid.export");
		bups.add("com.ads.mm.permission.cm.codemaps.mapspectab");
		bups.add("com.ads.mm.permission.cm.codemaps.mapspectab.view");
		
		bups.add("com.ads.mm.permission.datamarketplace");
		
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.exportcatalog");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.exportcatalog");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.exportcatalog");
		
		bups.add("com.ads.mm.permission.proposedassets");
		bups.add("com.ads.mm.permission.proposedassets.list");
		bups.add("com.ads.mm.permission.proposedassets.add");
		bups.add("com.ads.mm.permission.proposedassets.edit");
		bups.add("com.ads.mm.permission.proposedassets.delete");
		bups.add("com.ads.mm.permission.proposedassets.history");
		
		bups.add("com.ads.mm.permission.mysettings");
		bups.add("com.ads.mm.permission.mysettings.langprefs");
		bups.add("com.ads.mm.permission.mysettings.changepwd");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.list");
		
		bups.add("com.ads.lineage");
		bups.add("com.ads.lineage.mdprops");
		bups.add("com.ads.lineage.mdprops.technical");
		bups.add("com.ads.lineage.mdprops.business");
		bups.add("com.ads.lineage.mdprops.extended");
		
		bupPermissions = Collections.unmodifiableList(bups);
	}

	public static final List<String> BGM_CUSTOM_TYPE_PERMISSIONS_SET;
	static
	{
		List<String> ct = new ArrayList<String>();

		ct.add("com.ads.mm.permission.bgm.customobjects");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.create");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.edit");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.delete");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.view");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.listcatalogs");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.exportcatalog");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.importcatalog");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.assignusersorroles");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.viewworkflow");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.associatemetadataforautomatching");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.createcobject");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.editcobject");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.deletecobject");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.sharelink");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmap");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapview");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapupdatesensitivity");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapupdateselectdasset");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmaptechnicalassets");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapbusinessassets");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapallassociatedassets");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.history");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.view");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.add");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.edit");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.delete");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.list");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.add");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.edit");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.delete");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.preview");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.collaborationcenter");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.workflowlog");
		
		/* Custom Type Manager module option menu permissions. */
		ct.add("com.ads.mm.permission.bgm.customobjects.importcatalog");
		ct.add("com.ads.mm.permission.bgm.customobjects.exporttoexcel");
		ct.add("com.ads.mm.permission.bgm.customobjects.sdibulkupdate");
		ct.add("com.ads.mm.permission.bgm.customobjects.dgbulkupdate");
		ct.add("com.ads.mm.permission.bgm.customobjects.moveobjects");
		ct.add("com.ads.mm.permission.bgm.customobjects.tagsbulkupdate");
		ct.add("com.ads.mm.permission.bgm.customobjects.addtocompare");

		BGM_CUSTOM_TYPE_PERMISSIONS_SET = Collections.unmodifiableList(ct);
	}

	public static String API_DOCUMENTS_BASE_PATH = APIConstants.APPLICATION_DOCUMENTS_PATH + "/TempApiDocs";

	public static final List<String> SQLSERVER_GLOBALVARIABLES = Collections
			.unmodifiableList(Arrays.asList("@@CONNECTIONS",
					"@@CPU_BUSY",
					"@@CURSOR_ROWS",
					"@@DATEFIRST",
					"@@DBTS", 
					"@@DEF_SORTORDER_ID", 
					"@@DEFAULT_LANGID", 
					"@@ERROR", 
					"@@FETCH_STATUS",
					"@@IDENTITY",
					"@@IDLE", 
					"@@IO_BUSY", 
					"@@LANGID", 
					"@@LANGUAGE", 
					"@@LOCK_TIMEOUT", 
					"@@MAX_CONNECTIONS", 
					"@@MAX_PRECISION", 
					"@@MICROSOFTVERSION", 
					"@@NESTLEVEL", 
					"@@OPTIONS", 
					"@@PACK_RECEIVED", 
					"@@PACK_SENT", 
					"@@PACKET_ERRORS", 
					"@@PROCID", 
					"@@REMSERVER", 
					"@@ROWCOUNT", 
					"@@SERVERNAME", 
					"@@SERVICENAME", 
					"@@SPID", "@@TEXTSIZE", 
					"@@TIMETICKS", "@@TOTAL_ERRORS", 
					"@@TOTAL_READ", "@@TOTAL_WRITE", 
					"@@TRANCOUNT", "@@VERSION", 
					"@@CHAR_CONVERT", 
					"@@CLIENT_CSID", 
					"@@CLIENT_CSNAME", 
					"@@ISOLATION", 
					"@@MAXCHARLEN", 
					"@@NCHARSIZE", 
					"@@SQLSTATUS", 
					"@@THRESH_HYSTERESIS", 
					"@@TRANCHAINED", 
					"@@TRANSTATE"));
	public static final String DATE_FORMAT = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);

	public static String TRANS_ETLS = "";

	public static final List METADATA_EXCEL_IMPORT_HEADER = Collections
			.unmodifiableList(Arrays.asList("TABLE_NAME", "DEFINITION", "COMMENTS", "LOGICAL_NAME",
					"USER_DEFINITION1", "USER_DEFINITION2", "USER_DEFINITION3", "USER_DEFINITION4", "USER_DEFINITION5",
					"USER_DEFINITION6", "USER_DEFINITION7", "USER_DEFINITION8", "USER_DEFINITION9",
					"USER_DEFINITION10", "USED_IN_GAP_ANALYSIS", "FILE_TYPE", "CLASS", "ALIAS"));

	public static final List METADATA_EXCEL_COLUMN_HEADER = Collections
			.unmodifiableList(Arrays.asList("TABLE_NAME", "COLUMN_NAME", "DEFINITION", "LOGICAL_NAME", "DATATYPE",
					"DATA_DOMAIN", "LENGTH", "PRECISION", "DB_DEFAULT_VALUE", "ETL_DEFAULT_VALUE", "IDENTITY_FLAG",
					"NULLABLE_FLAG", "MIN_VALUE", "MAX_VALUE", "PERCENT_NULL_VALUE", "SCALE", "PRIMARY_KEY_FLAG",
					"NATURAL_KEY_FLAG", "FOREIGN_KEY_FLAG", "FK_TABLE_NAME", "FK_COLUMN_NAME", "SDI_FLAG",
					"SDI_DESCRIPTION", "COMMENTS", "USER_DEFINITION1", "USER_DEFINITION2", "USER_DEFINITION3",
					"USER_DEFINITION4", "USER_DEFINITION5", "USER_DEFINITION6", "USER_DEFINITION7", "USER_DEFINITION8",
					"USER_DEFINITION9", "USER_DEFINITION10", "USED_IN_GAP_ANALYSIS", "FILE_STARTING_POSITION", "CLASS",
					"ALIAS", "BUSINESS_KEY_FLAG"));

	public static final List METADATA_EXCEL_COLUMN_VALID_VALUES_HEADER = Collections.unmodifiableList(Arrays
			.asList("TABLE_NAME", "COLUMN_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION"));

	public static final List<String> METADATA_EXCEL_TABLE_INDEXES_HEADER=Collections.unmodifiableList(Arrays
			.asList("TABLE_NAME", "NAME", "TYPE", "OWNER","UNIQUENESS","SORT_ORDER","ORDINAL_POSITION"));
		
	public static final List<String> METADATA_EXCEL_COLUMN_INDEXES_HEADER=Collections.unmodifiableList(Arrays
			.asList("TABLE_NAME","COLUMN_NAME", "NAME", "TYPE", "OWNER","UNIQUENESS","SORT_ORDER","ORDINAL_POSITION"));
	
	public static final List<String> METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER=Collections.unmodifiableList(Arrays
			.asList("FIELD", "TYPE"));
	
	public static final List<String> METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER=Collections.unmodifiableList(Arrays
			.asList("FIELD", "TYPE"));
	
	public static final List<String> VALID_VALUE_EXT_PROP_CONFG_HEADER=Collections.unmodifiableList(Arrays
			.asList("FIELD", "TYPE"));

	public static long USER_DETAILS_SESSION_TIMEOUT = 30 * 60 * 1000;

	public static final String ADS_FORMS_BASE_DIR =
	  "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "forms" + ApplicationUtil.AMM_FILE_SEPERATOR;

	public static final String ADS_PROTOCOLS_BASE_DIR =
			ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "protocols" + ApplicationUtil.AMM_FILE_SEPERATOR;

	public static final String ADS_PROTOCOLS_SCRIPTIS_DIR =
			ApplicationUtil.APP_PATH + "WEB-INF";

	public static enum WebResponseType
	{
		FORM,
		GRID,
		JSON,
		TREE,
		HTML,

		TEXT,
		DOWNLOAD, //Download is just a text that means we are pointing to some file. So we can use this instead of using the TEXT.
	}

	/** Response Format as XML, JSON, EXCEL, Text, etc. */
	public static enum ResponseFormat
	{
		XML,
		JSON,
		EXCEL,
		PDF,
		IMAGE,
		WORD,
		RTF,
		CSV,
		HTML,

		TEXT
	}

	public static String LINEAGE_DELIMITER = ":";

	public static final List MODULES_TO_VALIDATE_AUTHORIZATION = Collections.unmodifiableList(Arrays.asList(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER, APIConstants.Module.MAPPING_MANAGER, APIConstants.Module.METADATA_MANAGER));

	public static final List<String> OBJECT_TYPES_TO_VALIDATE_AUTHORIZATION = Collections.unmodifiableList(
			Arrays.asList("MM_PROJECT", "MM_SUBJECT", "MM_MAPPING", "MM_MAPPING_ROW",
					"BGM_CUSTOM_CATALOG", "BGM_CUSTOM", "BGM_POLICY_CATALOG", "BGM_POLICY", 
					"BGM_RULE_CATALOG", "BGM_RULE", "BGM_TERM_CATALOG", "BGM_TERM",
					"SM_COLUMN", "SM_TABLE", "SM_ENVIRONMENT", 
					"TESTCASE_PLAN"));
	public static boolean ENFORCE_USER_ASSIGNMENT_IN_SM = false;
	public static boolean ENFORCE_USER_ASSIGNMENT_IN_BGM = false;

	public static int CLEANUP_HISTORY_RETENTION_PERIOD = 12;

	public static int MAP_CLEANUP_VERSION_COUNT = -1;

	public static int MAP_CLEANUP_RETENTION_PERIOD = 12;
	
	public static int ENV_CLEANUP_VERSION_COUNT = -1;

	public static int ENV_CLEANUP_RETENTION_PERIOD = 12;
	
	
//Constants for Data Quality - Start
	
	
	public static boolean IS_NATIVE_PROFILING_ENABLED = true;
	public static boolean IS_DQ_FIELDS_ENABLED = false;
	public static boolean IS_DQLABS_PROFILING_ENABLED = false;
	public static boolean IS_DQ_SCORE_ENABLED = false;
	public static boolean IS_IMPACT_SCORE_ENABLED = false;
	public static boolean IS_DRIFT_ALERT_ENABLED = false;
	
	public static int DQ_PRECISION_LENGTH = 2; //Default value
	
	public static boolean IS_SMART_CONNECTOR_ENABLED = false;
	
//Constants for Data Quality - End
		
	private static final Map<Integer, String> levelClassNames;
	static
	{
		levelClassNames= new HashMap<>();
		levelClassNames.put(0, "level_zero");
		levelClassNames.put(1, "level_one");
		levelClassNames.put(2, "level_two");
		levelClassNames.put(3, "level_three");
		levelClassNames.put(4, "level_four");
		levelClassNames.put(5, "level_five");
	}
	public static final Map<Integer,String> OBJECT_COLOR_CSS_BUCKET= Collections.unmodifiableMap(levelClassNames);
	
	private static final LinkedHashMap<String, String> FIELD_NAME_ENTRIES;
	static
	{
		FIELD_NAME_ENTRIES = new LinkedHashMap<String, String>();
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvtype", "systemEnvironmentType");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvname", "systemEnvironmentName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysname", "systemName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvserplt", "serverPlatform");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvserosver", "serverOSVersion");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvipaddrhostname", "databaseIPAddress");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvport", "databasePort");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdbmsnamedsn", "databaseName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdbmsinstsch", "databaseInstanceSchema");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvintendusedesc", "intendedUseDescription");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvapprinst", "specialApprovalContvyInstructions");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvnote", "environmentNotes");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdbusrname", "databaseUserName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdbpwd", "databasePassword");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdbtype", "databaseType");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdburl", "databaseURL");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdrvname", "databaseDriver");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdbdomain", "databaseDomain");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.filemgttype", "fileManagementSystemType");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.repsysinffileloc", "fileLocation");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.productionsystemname","productionSystemName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.productionenvname","productionEnvironmentName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.systemnumber","systemNumber");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.client","sapClient");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.fielddelimiter","fieldDelimiter");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.rowdelimiter","rowDelimiter");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.maximumconnnectionpartition","maximumNoOfConnectionsPerPartition");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.minimumconnnectionpartition","minimumNoOfConnectionsPerPartition");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.numberofpartitions","noOfPartitions");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.datastewardname","dataStewardName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.connectionpooltype","databasePoolType");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.databaseoptions","databaseOptions");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.envversion", "version");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.envversionlabel", "versionLabel");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sshport", "sshPort");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.authenticationtype", "authenticationType");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.kerberosprincipal", "kerberosPrincipal");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.workflowstatus", "workflowStatus");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.draft", "draft");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.isauthorized", "isauthorized");
	}
	public static final Map<String, String> FIELD_NAME_MAP = Collections.unmodifiableMap(FIELD_NAME_ENTRIES);
	
	private static final LinkedHashMap<String, String> ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES;
	static
	{
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES = new LinkedHashMap<String, String>();
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvtype", "SYSTEM_ENVIRONMENT_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvname", "SYSTEM_ENVIRONMENT_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysname", "SYSTEM_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvserplt", "SERVER_PLATFORM");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvserosver", "SERVER_OS_VERSION");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvipaddrhostname", "IP_ADDRESS");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvport", "PORT");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdbmsnamedsn", "DBMS_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdbmsinstsch", "DBMS_INSTANCE_SCHEMA");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvintendusedesc", "ENV_INTENDED_USE_DESCR");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvapprinst", "SPECIAL_APP_CON_INSTS");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvnote", "ENVIRONMENT_NOTES");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdbusrname", "USER_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdbpwd", "PASSWORD");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdbtype", "DATABASE_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdburl", "DATABASE_URL");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdrvname", "DATABASE_DRIVER");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdbdomain", "DB_DOMAIN");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.filemgttype", "FILE_MANAGEMENT_SYSTEM_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.repsysinffileloc", "FILE_LOCATION");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.productionsystemname","PROD_SYSTEM_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.productionenvname","PROD_ENVIRONMENT_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.systemnumber","SYSTEM_NUMBER");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.client","CLIENT");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.fielddelimiter","FIELD_DELIMITER");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.rowdelimiter","ROW_DELIMITER");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.maximumconnnectionpartition","MAX_NO_OF_CONNECTIONS");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.minimumconnnectionpartition","MIN_NO_OF_CONNECTIONS");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.numberofpartitions","NO_OF_PARTITIONS");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.datastewardname","DATA_STEWARD_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.connectionpooltype","DATABASE_POOL_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.databaseoptions","DATABASE_OPTIONS");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.envversion", "VERSION");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.envversionlabel", "VERSION_LABEL");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sshport", "SSH_PORT");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.authenticationtype", "AUTHENTICATION_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.kerberosprincipal", "KERBEROS_PRINCIPAL");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.workflowstatus", "workflowStatus");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.draft", "draft");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.isauthorized", "IS_AUTHORIZED");
	}
	public static final Map<String, String> ENV_LANGUAGE_KEY_DB_COLUMN_MAP = Collections.unmodifiableMap(ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES);
	
	public static boolean isLineageSyncRunning = false;

	public static boolean isLineageGraphSyncRunning = false;
	
	public static final List<AuthenticationMechanism> authenticationMechanisms=new ArrayList<>();
	
	public static String SM_PREVIEW_DATA_GRID_ERROR_MESSAGE = "";
	
	public static int GRAPHICALVIEW_LINKS_THRESHOLD = 50000;
	
	public static final List<String> DG_RESP_GRID_EXPORT_HEADERS = Collections.unmodifiableList(Arrays.asList(
		    "GROUP NAME",     
		    "ROLE NAME", 
		    "USER ID", 
		    "USER NAME", 
		    "USER EMAIL", 
		    "BUSINESS ASSET", 
		    "ASSET TYPE", 
		    "CATALOG", 
		    "STATUS"));
	
	public static final List<String> DG_RESP_UNASSIGNEDOBJECTS_GRID_EXPORT_HEADERS = Collections.unmodifiableList(Arrays.asList(
		    "BUSINESS ASSET", 
		    "ASSET TYPE", 
		    "CATALOG", 
		    "STATUS"));
	
	public static final Charset CHARACTER_SET_ENCODING = StandardCharsets.UTF_8;
	
	public static byte[] LOGIN_BACKGROUND_IMAGE = null;
	
	public static String MENU_COLOR = "#233975";
	
	public static String DEFAULT_MENU_THEME_SELECTED = "true";
	
	public static int LINEAGE_LINKS_THRESHOLD = 3000;
	
	static
	{
		OPTIONAL_SDI_FIELDS_BT = Collections.unmodifiableList(Arrays.asList(
				"Path",     
				"Catalog Name", 
				"Business Term",
				"Sensitive Data Indicator Classification",
				"Sensitive Data Indicator Description"));
		
		OPTIONAL_SDI_FIELDS_BP = Collections.unmodifiableList(Arrays.asList(
				"Path",     
				"Catalog Name", 
				"Business Policy",
				"Sensitive Data Indicator Classification",
				"Sensitive Data Indicator Description"));
		
		OPTIONAL_SDI_FIELDS_BR = Collections.unmodifiableList(Arrays.asList(
				"Path",     
				"Catalog Name", 
				"Business Rule",
				"Sensitive Data Indicator Classification",
				"Sensitive Data Indicator Description"));
		
		OPTIONAL_SDI_FIELDS_CO = Collections.unmodifiableList(Arrays.asList(
				"Path",     
				"Catalog Name", 
				"Name",
				"Sensitive Data Indicator Classification",
				"Sensitive Data Indicator Description"));
	}
	
	public static boolean IS_OVERVIEW_LINEAGE = false;
	
	static
	{
		BGM_IMPORT = "/";
		
		isLineageMetadataSyncRunning = false;
		
		SYNC_LINEAGE_METADATA_ON_START_UP = false;
		
		GENAI_CLIENT_LICENSE_NUMBER = "";
		
		GENAI_CLIENT_ID = "";
		
		GENAI_CLIENT_SECRET = "";
		
		GENAI_API_URL = "";
		
		GENAI_TOKEN_URL = "";
		
		AI_CHATBOT_SDI_DESCRIPTION_MESSAGE = "AI generated classification by {userName} at {timestamp}";
		
		AI_CHATBOT_DEFINITION_MESSAGE = "<div><br></div><div  style='color: red;'> AI generated definition by {userName} at {timestamp} </div>";
	}
	
}
