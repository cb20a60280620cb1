package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.ads.xpath.db.XDBTable;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.ConnectionHolder;
import com.security.DataSourceLocator;
import com.security.InputSanitizer;
import com.security.BaseSecureController;
import com.security.QueryPreviewUtil;
import com.security.ReportFilter;
import com.security.TableDataConverter;
import com.security.XmlTableLoader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class MappingServlet extends BaseSecureController
{

	private MappingManagerForm mappingManagerForm;

	private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());

	@RequestMapping("/getPreviewReport.erwin")
	public String getPreviewReport()
	{
		String url = null;
		String connectionID = InputSanitizer.sanitize(request.getParameter("reports"));
		String databaseType = request.getParameter("databaseType");
		String previewFlag = request.getParameter("preview");
		int recordCount =   ApplicationUtil.parseInt(request.getParameter("RECORD_COUNT"), 1000);

		List slist = null;
		List clist = null;
		String dataPreview = null;

		String connectionName = null;
		String databaseName = null;
		String tableName = null;
		StringTokenizer st = new StringTokenizer(connectionID, ":");
		String hostname = null;
		int count = 0;
		while(st.hasMoreTokens())
		{
			switch(count)
			{
			 case 0: 
				 connectionName = st.nextToken();
	    	     break;
			 case 1: 
				 hostname = st.nextToken();
	    	     break;
			 case 2: 
				 databaseName = st.nextToken();
	    	     break;
			 case 3: 
				 tableName = st.nextToken();
	    	     break;
			 case 4: 
				 st.nextToken();
	    	     break;
			}
		 count++;
		}
		List colname = (List) request.getAttribute("selectedColumns");
		QueryPreviewUtil qpu = new QueryPreviewUtil();
		if ("Advanced".equalsIgnoreCase(previewFlag))
		{
			String tempQryStr = request.getParameter("queryString");
			dataPreview = "Advanced";
			if (colname != null && !colname.isEmpty())
			{
				clist = (colname != null && colname.size() > 0)
						? qpu.fetchRowsChecked(connectionName, databaseName, tableName, tempQryStr, false, true, recordCount)
						: new ArrayList();
			} else
			{
				clist = qpu.fetchRows(connectionName, databaseName, tableName, tempQryStr, recordCount);
			}
		} else if ("default".equalsIgnoreCase(previewFlag))
		{
			dataPreview = "default";
			if (colname != null && !colname.isEmpty())
			{
				clist = (colname != null && colname.size() > 0)
						? qpu.fetchRowsLimited(connectionName, databaseName, tableName,
								QueryPreviewUtil.buildSelectQuery(tableName, colname), false, recordCount)
						: new ArrayList();
			} else
			{
				clist = qpu.previewData2(connectionName, databaseName, tableName, recordCount, databaseType);
			}
		}
		if (clist != null && clist.size() > 0)
		{
			// the first row holds the column names
			slist = (List) clist.get(0);
			clist.remove(0);
			clist.remove(0);
			request.setAttribute("ColumnNames", slist);
			request.setAttribute("sysName", hostname);
			request.setAttribute("envName", databaseName);
			request.setAttribute("tabName", tableName);
			request.setAttribute("dataPreview", dataPreview);
			request.setAttribute("ColumnValues", clist);
			url = "MetaDataReport";
		} else
		{
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.connfailednullrecords"));
			if ("default".equalsIgnoreCase(previewFlag))
			{
				url = "Errorpage";
			} else
			{
				url = "noPreview";
			}

		}
		return url;
	}

	@PostMapping("mapping/checkUserNameAndPwd.erwin")
	public String checkUserNameAndPwd()
	{
		MappingManagerForm mform = new MappingManagerForm();
		String sysId = request.getParameter("systemId");
		String envId = request.getParameter("sysEnvName");
		MappingHelper mappingHelper = new MappingHelper();
		mform = mappingHelper.getSystemEnvDetailsById(envId, sysId, mform);
		String mform2 = "false";
		if (!"".equals(mform.getUserName()) && mform.getUserName() != null
				&& !"".equals(mform.getSecretCode()) && mform.getSecretCode() != null)
		{
			mform2 = "true";
		}
		request.setAttribute("responseText", mform2 + ":" + (mform.getUserName() != null ? mform.getUserName() :""));
		return "../responsePage";
	}

	@GetMapping(value = "/getPreviewReportWithUsernamePassowrd.erwin")
	@RequestMapping(value = "/getPreviewReportWithUsernamePassowrd.erwin", method = { RequestMethod.GET, RequestMethod.POST })
	public String getPreviewReportWithUsernamePassowrd()
	{
		String url = null;
		String connectionID = InputSanitizer.sanitize(request.getParameter("reports"));
		String databaseType = request.getParameter("databaseType");
		String previewFlag = request.getParameter("preview");
		int recordCount = ApplicationUtil.parseInt(request.getParameter("RECORD_COUNT"), 1000);
		String previewUsername = request.getParameter("previewUsername");
		if (!"null".equalsIgnoreCase(previewUsername) && !"".equalsIgnoreCase(previewUsername) && previewUsername != null)
		{
			previewUsername = InputSanitizer.sanitize(previewUsername);
		}
		String previewPassword = request.getParameter("previewPassword");
		if (!"null".equalsIgnoreCase(previewPassword) && !"".equalsIgnoreCase(previewPassword) && previewPassword != null)
		{
			previewPassword = InputSanitizer.sanitize(previewPassword);
		}
		List slist = null;
		List clist = null;
		String connectionName = null;
		String databaseName = null;
		String tableName = null;
		String dataPreview = null;
		StringTokenizer st = new StringTokenizer(connectionID, ":");
		String hostname = null;
		int count = 0;
		while(st.hasMoreTokens())
		{
			switch(count)
			{
		        case 0: 
		        	connectionName = st.nextToken();
		    	     break;
		        case 1: 
		        	hostname = st.nextToken();
		    	     break;
		        case 2: 
		        	databaseName = st.nextToken();
		    	     break;
		        case 3: 
		        	tableName = st.nextToken();
		    	     break;
		        case 4: 
		        	st.nextToken();
		    	     break;
			}
		 count++;
		}
		List colname = (List) request.getAttribute("selectedColumns");
		QueryPreviewUtil qpu = new QueryPreviewUtil();
		if ("Advanced".equalsIgnoreCase(previewFlag))
		{
			String tempQryStr = request.getParameter("queryString");
			dataPreview = "Advanced";
			if (colname != null && !colname.isEmpty())
			{
				clist = (colname != null && colname.size() > 0)
						? QueryPreviewUtil.getMetadataRows(connectionName, databaseName, tempQryStr, true, recordCount,
								previewUsername, previewPassword)
						: new ArrayList();
			} else
			{
				clist = qpu.fetchRowsByView(connectionName, databaseName, tableName, tempQryStr, recordCount,
						previewUsername, previewPassword);
			}
		} else if ("default".equalsIgnoreCase(previewFlag))
		{
			dataPreview = "default";
			if (colname != null && !colname.isEmpty())
			{
				clist = (colname != null && colname.size() > 0)
						? qpu.fetchRowsWithFilter(connectionName, databaseName, tableName,
								QueryPreviewUtil.buildSelectQuery(tableName, colname), false, recordCount,
								previewUsername, previewPassword)
						: new ArrayList();
			} else
			{
				clist = qpu.fetchRowsForSystem(connectionName, databaseName, tableName, recordCount, databaseType,
						previewUsername, previewPassword);
			}
		}
		if (clist != null && clist.size() > 0)
		{
			// the first row holds the column names
			slist = (List) clist.get(0);
			clist.remove(0);
			clist.remove(0);
			request.setAttribute("ColumnNames", slist);
			request.setAttribute("sysName", hostname);
			request.setAttribute("envName", databaseName);
			request.setAttribute("tabName", tableName);
			request.setAttribute("dataPreview", dataPreview);
			request.setAttribute("ColumnValues", clist);
			url = "MetaDataReport";
		} else
		{
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.connfailednullrecords"));
			if ("default".equalsIgnoreCase(previewFlag))
			{
				url = "Errorpage";
			} else
			{
				url = "noPreview";
			}

		}
		return url;
	}

	@RequestMapping(value = "/getXSDPreviewReport.erwin", method =
	{ RequestMethod.POST, RequestMethod.GET })
	public String getXSDPreviewReport()
	{
		String reports = request.getParameter("reports");
		reports = (reports != null) ? reports.replaceAll("'", "&apos;") : "";
		String sysMngrPreviewData = request.getParameter("sysMngrPreviewData");
		String[] tokens = reports.split(":");
		StringBuilder tableName = new StringBuilder();
		for (int i = 3; i < tokens.length; i++)
		{
			tableName.append('/').append('/').append(tokens[i]);
		}

		String tName = tableName.toString();
		try
		{
			String datasource = tokens[0];
			String systemName = tokens[1];
			String environment = tokens[2];
			XDBTable table = XmlTableLoader.loadTable(new ConnectionHolder(DataSourceLocator.lookup(datasource, environment)), tName);

			TableDataConverter converter = new TableDataConverter();
			ReportFilter filter = new ReportFilter();
			converter.filters.add(filter);
			XDBTable t = table;

			request.setAttribute("tableData", converter.convert(t));
			request.setAttribute("sysName", systemName);
			request.setAttribute("envName", environment);
			request.setAttribute("tabName", tName.substring(tName.lastIndexOf('/') + 1));

			if ("YES".equalsIgnoreCase(sysMngrPreviewData))
			{
				MappingHelper mappingHelper = new MappingHelper();

				String gridRows = mappingHelper.tableToXml(t);
				request.setAttribute("XDBTable", t);
				request.setAttribute("gridRows", gridRows);
				request.setAttribute("LoadFlag", "XSDPREVIEW");
				request.setAttribute("columnCount", t.getColCount());
				request.setAttribute("rowCount", t.getRowCount());

				return "loadpreviewdatagrid";
			} else
			{
				return "MetaDataReportXSD";
			}

		} catch (Exception e)
		{
			logger4.debug("Exception Occured ", e);
			request.setAttribute("msg", "Required XML file is not available please upload XML file");
			return "Errorpage";
		}

	}

	public String getMappingTargets()
	{
		String forPage = request.getParameter("mode");
		String projectId = request.getParameter("projId");
		String subjectId = request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		String status = request.getParameter("status");
		String targetTableName = request.getParameter("targetTabName");

		request.setAttribute("mode", forPage);
		request.setAttribute("projId", projectId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("status", status);
		request.setAttribute("targetTabName", targetTableName);
		return "maptarget";
	}

	public String getAllMappings()
	{
		String projectId = "", subjectId = "";
		List transList = null;
		String transformationName = null, sourceTableName = null, targetTableName = null;
		Map projectDetails = null;

		String projectDescription = null, projectDescriptionShort = null;
		String subjectDescription = null, subjectDescriptionShort = null;
		projectId = request.getParameter("projId");
		subjectId = request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();

		mappingManagerForm.setProjectId(projectId);
		mappingManagerForm.setSubjectId(subjectId);
		mappingManagerForm.setMapId(mapId);
		transList = MappingHelper.getTransformationList(ApplicationUtil.getProjectName(projectId));
		List transformationNamesList = new ArrayList();
		if (transList == null)
		{
			throw new RuntimeException("Invalid translist");
		}
		for (int i = 0; i < transList.size(); i++)
		{
			TransformationVo transfromationVo = (TransformationVo) transList.get(i);
			transformationName = transfromationVo.getTransformationName();
			if (transformationName != null && !"".equals(transformationName))
			{
				transformationNamesList.add(transformationName);
			}
		}
		List<MappingSpecificationVo> businessList = (List<MappingSpecificationVo>) session.getAttribute("businessList");
		Set<String> sourceList = new LinkedHashSet<String>();
		Set<String> targetList = new LinkedHashSet<String>();
		for (int i = 0; i < businessList.size(); i++)
		{

			MappingSpecificationVo msvo = businessList.get(i);
			sourceTableName = msvo.getSourceTable();
			targetTableName = msvo.getTargetTable();
			if (sourceTableName != null && !"".equals(sourceTableName))
			{
				if (sourceTableName.contains("\n"))
				{
					String[] sourceList1 = sourceTableName.split("\n");
					for (String source : sourceList1)
					{
						source = source.trim();
						sourceList.add(source);
					}
				} else
				{
					sourceList.add(sourceTableName.trim());
				}
			}
			if (targetTableName != null && !"".equals(targetTableName))
			{
				if (targetTableName.contains("\n"))
				{
					String[] targetList1 = targetTableName.split("\n");
					for (String target : targetList1)
					{
						target = target.trim();
						targetList.add(target);
					}
				} else
				{
					targetList.add(targetTableName.trim());
				}
			}
		}
		mappingManagerForm.setTrasformList(transformationNamesList);
		mappingManagerForm.setSourceTableList(new ArrayList<String>(sourceList));
		mappingManagerForm.setTargetTableList(new ArrayList<String>(targetList));
		projectDetails = mappingHelper.getProjectAndSubjectDetails(projectId, subjectId);
		projectDescription = (String) projectDetails.get("projectDescription");

		subjectDescription = (String) projectDetails.get("subjectDescription");
		if (projectDescription != null)
		{
			String plainText = ApplicationUtil.getPlainTextFromHTML(projectDescription, "");
			projectDescriptionShort = plainText.substring(0, Math.min(plainText.length(), 100));
		}
		if (subjectDescription != null)
		{
			String plainText = ApplicationUtil.getPlainTextFromHTML(subjectDescription, "");
			subjectDescriptionShort = plainText.substring(0, Math.min(plainText.length(), 100));
		}

		request.setAttribute("projDescForCkEditor", projectDescription);
		request.setAttribute("subjDescForCkEditor", subjectDescription);
		request.setAttribute("projectDescription", projectDescriptionShort);
		request.setAttribute("subjectDescription", subjectDescriptionShort);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("projId", projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("mmForm", mappingManagerForm);
		return "allmaps";
	}
	
	
	@GetMapping("/mapping/loadAllMapsGrid.erwin")
	public String loadAllMapsGrid()
	{
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String isProClicked = request.getParameter("isProClicked");
		MappingHelper mappingHelper=new MappingHelper();
		List getAllMapsList=mappingHelper.getAllMaps(projectId, subjectId,isProClicked);
		request.setAttribute("getAllMapsList", getAllMapsList);
		request.setAttribute("projId", projectId);
		request.setAttribute("subjectId", subjectId);
		return "../loadAllMapsGrid";
	}
	public String loadMapDocsGrid()
	{
		String projectId = request.getParameter("projectId");
		request.setAttribute("projId", projectId);
		return "loadmapdoc";
	}

	@GetMapping("/mapping/getArchiveMaps.erwin")
	public String getArchiveMaps(@RequestParam(name = "projId") String projectId,
			@RequestParam(name = "mapId") String mapId, @RequestParam(name = "subjectId") String subjectId)
	{
		MappingHelper mappingHelper = new MappingHelper();
		String mappingname = mappingHelper.getMappingName(mapId, projectId);
		List archiveMapsList = mappingHelper.getArchivedMaps(mappingname, projectId, subjectId);
		request.setAttribute("archiveMapsList", archiveMapsList);
		return "../loadArchiveMapsGrid";
	}

	public String editMapSpecSourceExtractSql()
	{
		UserDetails loggedInUserDetails = (UserDetails) session.getAttribute("userDetails");
		String sourceSql = null, sqlDesc = null;
		String userId = loggedInUserDetails.getUserId();
		String projectId = mappingManagerForm.getProjectId();
		String mapId = mappingManagerForm.getMapId();
		sourceSql = mappingManagerForm.getSourceSql();
		sqlDesc = mappingManagerForm.getSqlDesc();
		MappingVo mvo = new MappingVo();
		mvo.setMapId(mapId);
		mvo.setSourceExtractQuery(sourceSql);
		mvo.setSourceQueryDesc(sqlDesc);
		mvo.setLastUpdatedBy(userId);
		MappingHelper mappingHelper = new MappingHelper();
		boolean bool = mappingHelper.updateSourceExtractSql(mvo);
		if (bool)
		{
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projectId);
			request.setAttribute("id", "1");
			return "viewtab";
		}
		request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		return "Errorpage";
	}

	public String editMapSpecTgtUpdStrategy()
	{
		UserDetails loggedInUserDetails = (UserDetails) session.getAttribute("userDetails");
		String updateStrategy = null, updateStrategyDesc = null;
		String userId = loggedInUserDetails.getUserId();
		String projectId = mappingManagerForm.getProjectId();
		String mapId = mappingManagerForm.getMapId();
		updateStrategy = this.request.getParameter("updateStrategy");
		updateStrategyDesc = mappingManagerForm.getUpdateStrategyDesc();
		MappingVo mvo = new MappingVo();
		mvo.setMapId(mapId);
		mvo.setTargetUpdateStrategy(updateStrategy);
		mvo.setTargetUpdateStrategyNotes(updateStrategyDesc);
		mvo.setLastUpdatedBy(userId);
		MappingHelper mappingHelper = new MappingHelper();
		boolean bool = mappingHelper.updateTargetUpdateStrategy(mvo);
		if (bool)
		{
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projectId);
			request.setAttribute("id", "2");
			return "viewtab";
		}
		request.setAttribute("List", LanguageUtil.getLangProperty(this.session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		return "Errorpage";
	}

	public String editMapSpecTesting()
	{
		UserDetails loggedInUserDetails = (UserDetails) session.getAttribute("userDetails");
		String testDisposition = null, testNotesDesc = null;
		String userId = loggedInUserDetails.getUserId();
		String mapId = mappingManagerForm.getMapId();
		String projectId = mappingManagerForm.getProjectId();
		testDisposition = mappingManagerForm.getTestDisposition();
		testNotesDesc = mappingManagerForm.getTestNotesDesc();
		MappingVo mvo = new MappingVo();
		mvo.setMapId(mapId);
		mvo.setTestDisposition(testDisposition);
		mvo.setTestingNotes(testNotesDesc);
		mvo.setLastUpdatedBy(userId);
		MappingHelper mappingHelper = new MappingHelper();
		boolean bool = mappingHelper.updateTestingDetails(mvo);
		if (bool)
		{
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projectId);
			request.setAttribute("id", "3");
			return "viewtab";
		}
		request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		return "Errorpage";
	}
}
