/*
 * Serves the reference-column screens of a reference dataset: adding, listing, deleting and
 * searching columns, building the value grid as a view model or as JSON, linking columns to
 * codesets, and testing database connections and queries. Each handler reads request parameters
 * and calls a new ReferenceColumnDao. It then either stores results as request attributes for a
 * named view, sets a backtick-separated responseText for the response page, or writes text
 * straight to the response. The signed-in user comes from the userDetails session attribute.
 * dbScanPreview runs a user query and leaves its rows in the session under dbscandata and
 * DB_SCAN_OUTPUT, which ReferenceColumnValueAction.importDBScanResult later reads and removes.
 */
package com.brivonix.referencedataset.action;

import com.quarazo.util.XSSUtil;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.referencedataset.actionform.ReferenceColumnForm;
import com.brivonix.referencedataset.actionform.ReferenceDatasetForm;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.DbConnectionHelper;
import com.security.InputSanitizer;
import com.security.ReferenceColumnDao;
import com.security.ReferenceColumnProvider;
import com.security.ReferenceDatasetDao;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ReferenceColumnAction extends BaseSecureController {

	/**
	 * Shared logger, used by validateQuery and dbScanPreview to record failures of the environment
	 * access check.
	 */
	private static final Logger logger = LogManager.getLogger(ReferenceColumnAction.class);

	/**
	 * Responsible for adding list of reference columns to a reference dataset
	 */
	@PostMapping("/ReferenceColumn/addReferenceColumns.erwin")
	public String addReferenceColumns() {

		ReferenceColumnProvider provider = new ReferenceColumnDao();
		RequestStatus status;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The columns parameter is handed to the DAO as one string, together with the caller's
		// user id, and the outcome comes back as a RequestStatus.
		status = provider.addReferenceColumns(request.getParameter("columns"), userDetails.getUserId());

		// responseText is backtick-separated: success`message on success; otherwise
		// authfailure`message`number, unless the message contains "Create failed", which gives
		// dbfailure`message`number instead.
		if (status.isRequestSuccess())
			request.setAttribute("responseText",
					"success`" + status.getStatusMessage());
		else if (status.getStatusMessage().indexOf("Create failed") == -1)
			request.setAttribute("responseText", "authfailure`"
					+ status.getStatusMessage() + "`" + status.getStatusNumber());
		else
			request.setAttribute("responseText", "dbfailure`"
					+ status.getStatusMessage() + "`" + status.getStatusNumber());
		return "../responsePage";
	}

	/**
	 * Responsible for getting all list of reference columns to a reference dataset
	 */
	@GetMapping("/ReferenceColumn/loadReferenceColumns.erwin")
	public String loadReferenceColumns() {

		ReferenceColumnDao dao = new ReferenceColumnDao();
		String id = request.getParameter("id");
		// The id parameter is colon-separated with the table id in its second part, so "12:34"
		// loads the columns of table 34; an id without a colon throws
		// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
		List<ReferenceColumn> columns = dao.getColumnsByTableId(Integer.parseInt(id.split(":")[1]));

		request.setAttribute("refColumnsList", columns);
		// The same view is also filled by loadReferenceColumnsWithArchiveTables, which sets
		// loadFlag to REFCOLUMNSWITHARCHIVE instead, so this flag is what tells the two calls
		// apart.
		request.setAttribute("loadFlag", "REFCOLUMNS");
		request.setAttribute("id", id);
		return "../referencedatamanager/ReferenceDSTree";
	}
	
	/**
	 * Retrieves reference columns.
	 * @throws Exception
	 */
	@GetMapping("/ReferenceColumn/getReferenceColumns.erwin")
	@ResponseBody 
	public String getReferenceColumns() throws Exception {
		
		ReferenceColumnProvider provider = new ReferenceColumnDao();
		// The JSON text from the DAO is printed straight to the response writer, and null is
		// returned instead of a body string.
		PrintWriter out = response.getWriter();
		out.print(provider.getReferenceColumnsJson(Integer.parseInt(request.getParameter("referenceDatasetId"))));
		
	    return null;
	    
	}

	/**
	 * Responsible for deleting set of reference columns from a dataset.
	 */
	@PostMapping("/ReferenceColumn/deleteReferenceColumn.erwin")
	@ResponseBody 
	public String deleteReferenceColumn() {

		ReferenceColumnProvider provider = new ReferenceColumnDao();
		RequestStatus status;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		status = provider.deleteReferenceColumn(request.getParameter("columntodelete"), userDetails.getUserId());
		// The reply body is "true`" followed by the status message on success, and the bare string
		// "false" otherwise, with no failure detail.
		if (status.isRequestSuccess())
			return "true`" +status.getStatusMessage();
		else
			return "false";
	}

	/**
	 * Responsible for loading the grid data for a reference dataset
	 */
	@GetMapping("/ReferenceColumn/loadReferenceColumnsGrid.erwin")
	public String loadReferenceColumnsGrid() throws Exception {
		String addData = request.getParameter("addData");
		ReferenceColumnProvider provider = new ReferenceColumnDao();
		// addData goes to the DAO here and also decides, further down, where the grid values come
		// from.
		List<ReferenceColumn> columns = provider.getReferenceColumnsForGrid(Integer.parseInt(request.getParameter("referenceDatasetId")), request.getParameter("isDatasetLocked"), addData);
		request.setAttribute("referenceColumnsList", columns);
		
		ReferenceDatasetForm form = new ReferenceDatasetForm();
		form.setReferenceTableId(Integer.parseInt(request.getParameter("referenceDatasetId")));
		// columnsCount is four less than the number of columns returned; for example, 10 columns
		// give 6.
		form.setColumnsCount(columns.size() - 4);
		
		ReferenceDataset referenceDataset = new ReferenceDataset();
		// BeanUtils copies from the form (second argument) into referenceDataset (first) by
		// matching property names, so the dataset receives the table id and column count set just
		// above.
		BeanUtils.copyProperties(referenceDataset, form);
		
		// Only the text "false", in any case, reads the stored values of the dataset; any other
		// addData, including a missing one, builds the values from the column list instead.
		if("false".equalsIgnoreCase(addData)) {
			request.setAttribute("referenceColumnValuesList", provider.getGridValues(referenceDataset, columns));
		} else {
			request.setAttribute("referenceColumnValuesList", provider.getGridValuesFromList(columns));	
		}
		// roworderno is the next row order after the current maximum: a maximum of 7 gives 8.
		request.setAttribute("roworderno", provider.getMaxRowOrder(form.getReferenceTableId()) + 1);
		request.setAttribute("isDatasetLocked", request.getParameter("isDatasetLocked"));
		request.setAttribute("addData", request.getParameter("addData"));
		
		return "../referencedatamanager/ReferenceColumnsGrid";
	}
	
	/**
	 * Retrieves grid JSON data for a specific reference dataset.
	 *
	 * @return The grid data in JSON format.
	 * @throws Exception If an error occurs during retrieval or JSON conversion.
	 */
	@PostMapping("/ReferenceColumn/getReferenceColumnsGrid.erwin")
	@ResponseBody
	public String getReferenceColumnsGrid() throws Exception {
		// Builds the same columns and dataset as loadReferenceColumnsGrid but returns one JSON
		// object, with column headers under columnHeadersList and the rows from getGridDataJson
		// under refColumnsDataList.
		JSONObject finalResultObject = new JSONObject();
		
		String addData = request.getParameter("addData");
		ReferenceColumnProvider provider = new ReferenceColumnDao();
		List<ReferenceColumn> columns = provider.getReferenceColumnsForGrid(Integer.parseInt(request.getParameter("referenceDatasetId")), request.getParameter("isDatasetLocked"), addData);
		JSONArray columnList = new JSONArray();
		
		for(ReferenceColumn column : columns) {
			// Each header entry holds only refColId and refColName, in the order the DAO returned
			// the columns.
			columnList.put(new JSONObject().put("refColId", column.getReferenceColumnId()).put("refColName", column.getReferenceColumnName()));
		}
		
		ReferenceDatasetForm form = new ReferenceDatasetForm();
		form.setReferenceTableId(Integer.parseInt(request.getParameter("referenceDatasetId")));
		// Same count rule as the grid view: the number of columns minus four.
		form.setColumnsCount(columns.size() - 4);
		
		ReferenceDataset referenceDataset = new ReferenceDataset();
		BeanUtils.copyProperties(referenceDataset, form);
		
		JSONArray result = provider.getGridDataJson(referenceDataset, columns);
		finalResultObject.put("columnHeadersList", columnList);
		finalResultObject.put("refColumnsDataList", result);
		
		return finalResultObject.toString();
	}
	
	/**
	 * Loads the columns of a reference dataset together with all codesets
	 * for the associate codesets page.
	 */
	@GetMapping("/ReferenceColumn/loadAssociateCodesetsGrid.erwin")
	public String loadAssociateCodesetsGrid(ReferenceColumnForm form) {

		ReferenceColumnProvider provider = new ReferenceColumnDao();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CodesetHelper helper = new CodesetHelper(userDetails);

		request.setAttribute("view", request.getParameter("view"));
		// referenceTableId comes from the form bound to the request; the codeset list is fetched
		// through a CodesetHelper built with the session user.
		request.setAttribute("referenceColumnsList", provider.getColumnsWithCodesets(form.getReferenceTableId()));
		request.setAttribute("codesetsList", helper.getAllCodesets());
		return "../referencedatamanager/AssociateCodesets";
	}

	/**
	 * Retrieves associated code sets for a reference dataset.
	 *
	 * @return The associated code sets in JSON format.
	 * @throws Exception If an error occurs during retrieval or JSON conversion.
	 */
	@PostMapping("/ReferenceColumn/getAssociateCodesets.erwin")
	public String getAssociateCodesets(ReferenceColumnForm form) throws Exception {

		ReferenceColumnProvider provider = new ReferenceColumnDao();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CodesetHelper helper = new CodesetHelper(userDetails);

		JSONArray referenceColumns = new JSONArray();

		List<ReferenceColumn> columns = provider.getColumnsWithCodesets(form.getReferenceTableId());
		List<CodesetVo> codesets = helper.getAllCodesets();

		for (ReferenceColumn column : columns) {
			JSONObject item = new JSONObject();
			// The key asscoiatedCodesetId is written with this exact spelling, which readers of
			// the JSON must match; readonly is set to true for every column.
			item.put("referenceColId", column.getReferenceColumnId())
				.put("asscoiatedCodesetId", column.getAssociatedCodesetId())
				.put("columnName", column.getReferenceColumnName()).put("readonly", true);

			// Linear search for a codeset whose numeric id equals the column's associated id; a
			// codeset id that is not an integer makes parseInt throw and fails the whole request.
			Optional<CodesetVo> optionalCodeset = codesets.stream().filter(codeset -> {
				if (Integer.parseInt(codeset.getCodesetId()) == column.getAssociatedCodesetId()) {
					return true;
				} else
					return false;
			}).findAny();

			// The display name is "Category.Codeset" of the matching codeset, or "N/A" when the
			// column's associated id is 0 or no codeset matches.
			item.put("associatedCodesetName",
					column.getAssociatedCodesetId() == 0 || !optionalCodeset.isPresent() ? "N/A"
							: optionalCodeset.get().getCategoryName() + "."
									+ optionalCodeset.get().getCodesetName());

			referenceColumns.put(item);
		}

		response.setContentType("text/json");
		// The array is written to the response writer with a text/json content type, and null is
		// returned in place of a view name.
		response.getWriter().write(referenceColumns.toString());

		return null;
	}

	/**
	 * Associates code sets with a reference dataset.
	 *
	 * @return The response page.
	 */
	@PostMapping("/ReferenceColumn/doAssociateCodesets.erwin")
	public String doAssociateCodesets() {

		ReferenceColumnProvider provider = new ReferenceColumnDao();
		// The associatedcodesets parameter is passed to the DAO as one string, and the message the
		// DAO returns becomes responseText unchanged.
		String associationResultMessage = provider
				.associateCodesets(request.getParameter("associatedcodesets"));

		request.setAttribute("responseText", associationResultMessage);
		return "../responsePage";
	}
	
	/**
	 * Tests a database connection built either from stored environment details or from request
	 * fields, showing the helper's message on the response page, or the error page when it returns
	 * null.
	 */
	@PostMapping("/ReferenceColumn/quickConnection.erwin")
	public String quickConnection() {

		String id = request.getParameter("environmentid");
        String systemId = request.getParameter("systemId");
		String colMapping = request.getParameter("colMapping");
		if (colMapping != null) {
			colMapping = colMapping.replaceAll("%3D", "=");
			ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(colMapping));
		}

		HashMap connectionDetails = null;
		String DBDriverName = null, DBUrl = null, DBUserName = null, DBPassword = null;

		DbConnectionHelper dbConnectionHelper = new DbConnectionHelper();
		// With an environmentid, the driver, URL, user and password all come from the stored
		// details for that system and environment, and the request's own connection fields are
		// ignored.
		if (id != null) {
			connectionDetails = dbConnectionHelper.getDbScanConnectionDetails(systemId, id);
			DBDriverName = (String) connectionDetails.get("DB_SCAN_DB_DRIVER_NAME");
			DBUrl = (String) connectionDetails.get("DB_SCAN_DB_URL");
			DBUserName = (String) connectionDetails.get("DB_SCAN_DB_USER_NAME");
			DBPassword = (String) connectionDetails.get("DB_SCAN_DB_PASSWORD");
		} else {
			DBDriverName = request.getParameter("DBDriverName");
			DBUrl = request.getParameter("DBUrl");
			DBUrl = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(DBUrl));
			DBUserName = request.getParameter("DBUserName");
			DBPassword = InputSanitizer.sanitize(request.getParameter("DBPassword"));
			String port = request.getParameter("port");
			String hostName = request.getParameter("hostName");
			String dbName = request.getParameter("dbName");

			DBUrl = DBUrl.replace("%PASSWORD%", DBPassword);
			DBUrl = DBUrl.replace("%password%", DBPassword);
			DBUrl = DBUrl.replace("%USERNAME%", DBUserName);
			DBUrl = DBUrl.replace("%username%", DBUserName);
			DBUrl = DBUrl.replace("%PORT%", port);
			DBUrl = DBUrl.replace("%port%", port);
			DBUrl = DBUrl.replace("%HOSTNAME%", hostName);
			DBUrl = DBUrl.replace("%hostname%", hostName);
			DBUrl = DBUrl.replace("%DATABASE%", dbName);
			DBUrl = DBUrl.replace("%database%", dbName);

		}
		// A null message selects ../Errorpage; any other text is shown as responseText.
		String responseMessage = DbConnectionHelper.testConnection(DBDriverName, DBUrl, DBUserName, DBPassword);
		if (responseMessage != null) {
			request.setAttribute("responseText", responseMessage);
			return "../responsePage";
		} else {
			return "../Errorpage";
		}
	}
	
    @PostMapping("/ReferenceColumn/validateQuery.erwin")
    public String validateQuery() {

        // query, dbUrl and environmentId are sanitized only when present, so a missing one stays
        // null; dbUrl then also passes through XSSUtil.
        String query = (request.getParameter("query") == null) ? request.getParameter("query")
                : ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("query")));
        String dbDriverName = request.getParameter("driverName");
        String dbUrl = XSSUtil.sanitize(request.getParameter("dbUrl") == null ? request.getParameter("dbUrl")
                : ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("dbUrl"))));
        String dbUserName = request.getParameter("username");
        String dbPassword = InputSanitizer.sanitize(request.getParameter("password"));
        String port = request.getParameter("port");
        String hostName = request.getParameter("hostName");
        String dbName = request.getParameter("dbName");

        // Placeholders are filled as in quickConnection, but this is skipped when dbUrl is null; a
        // null replacement value still throws.
        if (dbUrl != null) {
        dbUrl = dbUrl.replace("%PASSWORD%", dbPassword);
        dbUrl = dbUrl.replace("%password%", dbPassword);
        dbUrl = dbUrl.replace("%USERNAME%", dbUserName);
        dbUrl = dbUrl.replace("%username%", dbUserName);
        dbUrl = dbUrl.replace("%PORT%", port);
        dbUrl = dbUrl.replace("%port%", port);
        dbUrl = dbUrl.replace("%HOSTNAME%", hostName);
        dbUrl = dbUrl.replace("%hostname%", hostName);
        dbUrl = dbUrl.replace("%DATABASE%", dbName);
        dbUrl = dbUrl.replace("%database%", dbName);
        }

        String environmentID = request.getParameter("environmentId") == null ? request.getParameter("environmentId")
                : ApplicationUtil
                        .replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("environmentId")));
        // systemId is required: a missing parameter throws NullPointerException at trim.
        String systemId = request.getParameter("systemId").trim();
        DbConnectionHelper dbConnectionHelper = new DbConnectionHelper();
        
		try {

			// Without a driver name, the user's access to the environment is checked
			if (dbDriverName == null) {
				// Without a driver name, a missing environment id returns "false", and any access
				// result other than "active" is returned as it is.
				if (environmentID == null) {
					return "false";
				}
				String response = validEnvironmentViewByUser(systemId, environmentID);
				if (!"active".equals(response)) {
					return response;
				}
			}

		} catch (Exception e) {
			// An exception from the access check is logged with its message only, and the call
			// returns "false".
			logger.error("Exception Occurred validateQuery - Auth Validation - {}", e.getMessage());
			if (dbDriverName == null) {
				return "false";
			}
		}

        // The query, the connection fields and both ids go to the static runQueryValidation; its
        // message is reformatted by InputSanitizer before it is put on the response page.
        String queryValidationResultMessage = DbConnectionHelper.runQueryValidation(query, dbDriverName, dbUserName,
        		dbPassword, dbUrl, environmentID, systemId);
        
        request.setAttribute("responseText", InputSanitizer.formatResponseText(queryValidationResultMessage));
        return "../responsePage";
    }
    
	/**
	 * Responsible for executing users Query using DBScan and showing the previews
	 */
	@GetMapping("/ReferenceColumn/dbScanPreview.erwin")
	public String dbScanPreview() {

		String codesetId = request.getParameter("codesetId");
        String id = request.getParameter("environmentid");
        String systemId = request.getParameter("systemId");
		// The sql parameter is sanitized and unescaped before it is run.
		String sql = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("sql")));
		String colMapping = request.getParameter("colMapping");
		if (colMapping != null) {
			colMapping = colMapping.replaceAll("%3D", "=");
			ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(colMapping));
		}

		// The user's access is checked only when an environment id is given; a result other than
		// "active" is returned in place of the view name, and an exception returns "false".
		// Without an id, the preview runs on connection details from the request.
		if (id != null) {
			try {
				String authResponse = validEnvironmentViewByUser(systemId, id);
				if (!"active".equals(authResponse)) {
					return authResponse;
				}
			} catch (Exception e) {
				logger.error("Exception Occurred dbScanPreview - Auth Validation - {}", e.getMessage());
				return "false";
			}
		}

		// runDbScan fills the session and request attributes before the preview view is rendered.
		runDbScan(codesetId, id, systemId, sql, colMapping);
		
		return "../referencedatamanager/RDMDbscanView";
	}
	
	// Runs the query and stores the preview output in the session.
	private void runDbScan(String codesetId, String id, String systemId, final String sql, String colMapping) {

		HashMap connectionDetails = null;
		HashMap output = null;
		HashMap dbMetaData;
		String dbType = null;
		String DBDriverName = null, DBUrl = null, DBUserName = null, DBPassword = null;

		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final DbConnectionHelper dbConnectionHelper = new DbConnectionHelper();

		// Same two sources of connection details as quickConnection, except that the stored
		// details also supply the database type, which stays null for details from the request,
		// and the database name here comes from the parameter dbname.
		if (id != null) {
			connectionDetails = dbConnectionHelper.getDbScanConnectionDetails(systemId,id);
			DBDriverName = (String) connectionDetails.get("DB_SCAN_DB_DRIVER_NAME");
			DBUrl = (String) connectionDetails.get("DB_SCAN_DB_URL");
			DBUserName = (String) connectionDetails.get("DB_SCAN_DB_USER_NAME");
			DBPassword = (String) connectionDetails.get("DB_SCAN_DB_PASSWORD");
			dbType = (String) connectionDetails.get("DB_SCAN_DB_TYPE");
		} else {
			DBDriverName = request.getParameter("DBDriverName");
			DBUrl = request.getParameter("DBUrl");
			DBUrl = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(DBUrl));
			DBUserName = request.getParameter("DBUserName");
			DBPassword = InputSanitizer.sanitize(request.getParameter("DBPassword"));
			String port = request.getParameter("port");
			String hostName = request.getParameter("hostName");
			String dbName = request.getParameter("dbname");

			DBUrl = DBUrl.replace("%PASSWORD%", DBPassword);
			DBUrl = DBUrl.replace("%password%", DBPassword);
			DBUrl = DBUrl.replace("%USERNAME%", DBUserName);
			DBUrl = DBUrl.replace("%username%", DBUserName);
			DBUrl = DBUrl.replace("%PORT%", port);
			DBUrl = DBUrl.replace("%port%", port);
			DBUrl = DBUrl.replace("%HOSTNAME%", hostName);
			DBUrl = DBUrl.replace("%hostname%", hostName);
			DBUrl = DBUrl.replace("%DATABASE%", dbName);
			DBUrl = DBUrl.replace("%database%", dbName);
		}
		output = new HashMap();

		// A null metadata result counts as failure: DB_SCAN_OUTPUT is then set to null and nothing
		// else is stored.
		dbMetaData = DbConnectionHelper.getDbScanMetadata(DBDriverName, DBUrl, DBUserName, DBPassword, sql, dbType);

		if (dbMetaData != null) {
			// The rows come from a separate getDbScanData call with the same connection and sql;
			// the map also collects the header, column layout, the environment id when one is
			// given, the user id and the codeset id.
			output.put("DB_SCAN_DATA", dbConnectionHelper.getDbScanData(DBDriverName,DBUrl,DBUserName,DBPassword,sql));
			output.put("DB_SCAN_HEADER", dbMetaData.get("DB_SCAN_HEADER"));
			output.put("DB_SCAN_COL_TYPE", dbMetaData.get("DB_SCAN_COL_TYPE"));
			output.put("DB_SCAN_COL_WIDTH", dbMetaData.get("DB_SCAN_COL_WIDTH"));
			output.put("DB_SCAN_COL_ALIGN", dbMetaData.get("DB_SCAN_COL_ALIGN"));
			output.put("DB_SCAN_COL_VALIGN", dbMetaData.get("DB_SCAN_COL_VALIGN"));
			if (id != null) {
				output.put("ENVIRONMENT_NAME", id);
			}
			output.put("LOGIN_USER", userDetails.getUserId());
			output.put("CODESET_ID", codesetId);
			output.put("DB_SCAN_HEADER_LENGTH", dbMetaData.get("DB_SCAN_HEADER_LENGTH"));
			
			session.setAttribute("DB_SCAN_OUTPUT", output);
			
			ReferenceColumnProvider provider = new ReferenceColumnDao();
			// referenceDatasetId is required here; the dataset's columns and its current maximum
			// row order go on the request, the latter under the attribute name maxRowOder.
			request.setAttribute("referenceColumnsList", provider.getColumnsByTableId(Integer.parseInt(request.getParameter("referenceDatasetId"))));
			request.setAttribute("maxRowOder", provider.getMaxRowOrder(Integer.parseInt(request.getParameter("referenceDatasetId"))));
			// The rows are also stored alone as dbscandata, which importDBScanResult takes out of
			// the session.
			session.setAttribute("dbscandata", output.get("DB_SCAN_DATA"));
		} else
			session.setAttribute("DB_SCAN_OUTPUT", null);

	}

	/**
	 * Retrieves the ref column search results.
	 *
	 * @param form - ReferenceColumnForm
	 */
	@GetMapping("/ReferenceColumn/getReferenceColumnsSearchResults.erwin")
	public String getReferenceColumnsSearchResults(ReferenceColumnForm form) throws Exception {

		ReferenceColumn referenceColumn = new ReferenceColumn();
		String searchOption = request.getParameter("searchoption");
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(form.getSearchString()));

		// "Exact", in any case, searches for the sanitized text as given; any other option, or
		// none, wraps it in SQL LIKE wildcards, so "abc" becomes "%abc%".
		if ("Exact".equalsIgnoreCase(searchOption)) {
			form.setSearchString(searchString);
		} else {
			form.setSearchString("%" + searchString + "%");
		}

		// The adjusted search string and the other form fields are copied onto the ReferenceColumn
		// by matching property names.
		BeanUtils.copyProperties(referenceColumn, form);
		ReferenceColumnDao dao = new ReferenceColumnDao();
		List<ReferenceColumn> refColumnsSearchResultList = dao.searchReferenceColumns(referenceColumn);

		// Results are kept in the session, not the request, so they outlast this request.
		request.getSession().setAttribute("refColumnSearchResultList", refColumnsSearchResultList);

		return "../referencedatamanager/ReferenceColumnSearchResults";
	}
	
	@GetMapping("/ReferenceColumn/loadReferenceColumnsWithArchiveTables.erwin")
	public String loadReferenceColumnsWithArchiveTables() {
		
		ReferenceColumnDao dao = new ReferenceColumnDao();
		String id = request.getParameter("id");
		List<ReferenceColumn> columns = dao.getColumnsByTableId(Integer.parseInt(id.split(":")[1]));
		// Both parts of the colon-separated id are used: "12:34" means project 12 and table 34.
		int projectId = Integer.parseInt(id.split(":")[0]);
		
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDao();
		// The project's datasets are fetched with the isArchive flag (false when it is missing or
		// not "true") and the referenceTableName filter. The one with the requested table id is
		// then picked, and refDataset is null if none matches.
		List<ReferenceDataset> datasets = datasetDao.getReferenceDatasets(projectId, 
				Boolean.parseBoolean(request.getParameter("isArchive")), request.getParameter("referenceTableName"));
		
		final int tableId = Integer.parseInt(id.split(":")[1]);
		ReferenceDataset refDataset = datasets.stream().filter(node -> {
			if(node.getReferenceTableId() == tableId) return true;
			else return false;
		}).findAny().orElse(null);

		request.setAttribute("refDataset", refDataset);
		request.setAttribute("loadFlag", "REFCOLUMNSWITHARCHIVE");
		request.setAttribute("refColumnsList", columns);
		request.setAttribute("id", id);
		return "../referencedatamanager/ReferenceDSTree";
	}

	@GetMapping("/loadAssociateCodesetsPage.erwin")
	public String loadAssociateCodesetsPage(ReferenceColumnForm form) {
		// The bound form is exposed to the view under the name ReferenceColumnForm; this view path
		// has no "../" prefix.
		request.setAttribute("ReferenceColumnForm", form);
		return "referencedatamanager/AssociateCodesetsPage";
	}
}
