package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.csm.Category;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.users.permissions.AppSecurity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

// Exports enterprise codesets to Excel and handles category requests given as JSON.
public class CodesetService {

	private static final Logger logger = LogManager.getLogger(CodesetService.class);

	public CodesetManagerUtil codesetManagerUtil;

	private ObjectMapper objectMapper;

	private SimpleDateFormat dateFormat;

	public final RequestStatus exportCategorySubcategoryCodesets(int categoryId) {

		if (categoryId <= 0) {
			return new RequestStatus<Object>(false, "Invalid Category Id");
		}
		int codesetManagerCategoryId = getCategoryObjectId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);

		if (codesetManagerCategoryId <= 0) {
			return new RequestStatus<Object>(false, "Invalid Category Id");
		}

		if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
				(codesetManagerCategoryId + ""), this.codesetManagerUtil.getUserDetails().getUserId())
				|| !PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.export")) {

			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.export");
		}

		StringBuilder insert = new StringBuilder();
		HashMap<String, String> labels = new HashMap<>();

		RequestStatus status = new RequestStatus();
		File outputFile;
		PreparedStatement preparedStatement = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection con = null;
		Map<String, Object> parameters = null;
		JasperReport jasperReport = null;
		JasperPrint print = null;
		File csmExportsL4Folder = null;
		File jasperReportFile;

		Category category;
		Category.Type fetchCategoryType = Category.Type.ENTERPRISE_CODESETS;

		final String defaultLang = "English_en_US";

		try {

			category = getCategory(fetchCategoryType, categoryId, 0);

			if (ApplicationUtil.isNullOrEmpty(category)) {
				return new RequestStatus<Object>(false, "Invalid Codeset Id");
			}

			jasperReportFile = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "CodesetManagerExportAllExcel.jasper");

			if (!jasperReportFile.exists()) {
				return new RequestStatus<Object>(false, "File CodesetManagerExportAllExcel Jasper Not Found");
			}

			jasperReport = (JasperReport) JRLoader.loadObject(jasperReportFile);

			List<String> categoryIds = new ArrayList<>();

			con = ADSConnectionPool.getConnection();
			String getCategoryIds = "com.brivonix.codesetmanager.dao.codesetdao.sltcatidsfromcsmcat";
			preparedStatement = SqlQueryLoader.prepareStatement(con, getCategoryIds);
			preparedStatement.setInt(1, categoryId);
			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				categoryIds.add(rs.getString("CATEGORY_ID"));
            }
            // Collectors.joining on an empty list gives "", so a category with no child rows still
            // reaches the codeset query, bound with an empty id list.
            String ids = categoryIds.stream().collect(Collectors.joining(","));
			// The first statement and its result set are released here so that rs can be reused
			// for the codeset query; the finally block releases preparedStatement again in case
			// the code throws before this line.
			ADSConnectionPool.release(rs, preparedStatement);

			String sqlQuery = "com.brivonix.reports.module.categorysubcatexportexcel.sltcodesets";
			ps = SqlQueryLoader.prepareStatement(con, sqlQuery);
			// All child category ids go in as one comma-separated string bound to a single
			// parameter, for example "12,15,31", not as one placeholder per id.
			ps.setString(1, ids);
			ps.setFetchSize(1000);

			rs = ps.executeQuery();

			HashMap<String, HashMap<String,String>> resourceBundles = LanguageUtil.getAllLanguageProperties();
			List<String> langCodes = LanguageCodeHelper.getLanguageCodes();
			// Each language code is mapped to its "English_en_US" entry in that language's bundle
			// and passed to the report as a parameter named after the code. A code with no bundle
			// makes get return null, and the second get then throws a NullPointerException, which
			// fails the whole export.
			langCodes.forEach(code -> labels.put(code, resourceBundles.get(code).get(defaultLang)));

			parameters = new HashMap<>();
			parameters.put("SUBREPORT_DIR", jasperReportFile.getParentFile() + "/");
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "Â© 2018 Example Corp, Inc. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", Boolean.TRUE);

			// Labels are added last, so a language code equal to one of the fixed parameter names
			// above would replace that parameter.
			parameters.putAll(labels);

			// The report is filled from the live result set, so rs, ps and con must stay open
			// until this call returns; they are released only in the finally block.
			print = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));

			String exportFolderName = ApplicationConstants.API_DOCUMENTS_BASE_PATH
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS";
			String normalizedPrintPath = FilenameUtils.normalize(exportFolderName);
			csmExportsL4Folder = new File(normalizedPrintPath);
			if (!csmExportsL4Folder.exists()) {
				final boolean isDirMade = csmExportsL4Folder.mkdirs();
				if (!isDirMade) {
					return new RequestStatus<Object>(false, "failed to create" + " directory at" + csmExportsL4Folder.getPath());
				}
			}
			// Unlike exportCategoryCodesets, this method builds the file name on the normalized
			// folder path and normalizes the full path again before the file is created.
			insert.append(normalizedPrintPath).append(ApplicationUtil.AMM_FILE_SEPERATOR);
			// The category name goes into the file name unchanged, so separators in it change the
			// path; the millisecond timestamp keeps repeated exports of one category from
			// colliding.
			insert.append(category.getName()).append('_');
			insert.append("Codesets").append(new Date().getTime()).append(".xlsx");
			String filePath = FilenameUtils.normalize(insert.toString());
			outputFile = SaferFile.getInstance(filePath);
			// A file that already exists is reused and then overwritten, because
			// Files.newOutputStream truncates by default.
			if (!outputFile.exists()) {
				final boolean flag = outputFile.createNewFile();
				if (!flag) {
					return new RequestStatus<Object>(false, "failed to create" + " file at" + outputFile.getPath());
				}
			}
			SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
			configuration.setOnePagePerSheet(Boolean.TRUE);
			configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
			configuration.setDetectCellType(Boolean.FALSE);
			configuration.setWhitePageBackground(Boolean.FALSE);
			configuration.setIgnoreGraphics(Boolean.FALSE);

			// The whole workbook is built in memory first and then copied to the file. The output
			// file is already created before export starts, so an export failure can leave an
			// empty or partial file behind.
			try (ByteArrayOutputStream out = new ByteArrayOutputStream();
					OutputStream outputStream = Files.newOutputStream(outputFile.toPath())) {

				JRAbstractExporter exporter = new JRXlsxExporter();
				exporter.setExporterInput(new SimpleExporterInput(print));
				exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
				exporter.setConfiguration(configuration);
				exporter.exportReport();
				out.writeTo(outputStream);

			}

			// filePath always holds at least the folder and a ".xlsx" suffix, so this check always
			// passes; the path returned to the caller is made relative to the document base.
			if (!"".equals(filePath)) {
				String normalizetedFileName = ApplicationUtil.getDocumentRelativePath(filePath);

				Map<String, String> outputParam = new HashMap<>();
				outputParam.put("OUTPUT_FILE_PATH", normalizetedFileName);
				status.setUserObject(outputParam);
				status.setRequestSuccess(true);
				status.setStatusMessage("Codesets Exported Successfully");
			}

		} catch (Exception ex) {
			// Any failure, including a failed fill or export, is reported through the status
			// message only; the log entry also carries the category id.
			status.setRequestSuccess(false);
			status.setStatusMessage(ex.getMessage());
			logger.error(ApplicationUtil.escapeJava("Exception Occured while exporting codesets to excel " + categoryId), ex);
			return status;
		} finally {
			// rs and ps are released here, and preparedStatement is released on its own, because
			// the early release above does not run if an exception comes first.
			ADSConnectionPool.release(rs, ps, con);
			ADSConnectionPool.release(preparedStatement);
		}
		return status;
	}


	/**
	 * Exports the codesets of a single category to an .xlsx file. The caller needs object
	 * permission on the matching CSM category and the export permission. The status user object
	 * holds the relative path under "OUTPUT_FILE_PATH".
	 */
	public final RequestStatus exportCategoryCodesets(int categoryId) {

		if (categoryId <= 0) {
			return new RequestStatus<Object>(false, "Invalid Category Id");
		}

		// The request id is mapped to its CSM object id, and permission is checked against that
		// mapped id, not against the id the caller passed in.
		int codesetManagerCategoryId = getCategoryObjectId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);

		if (codesetManagerCategoryId <= 0) {
			return new RequestStatus<Object>(false, "Invalid Category Id");
		}

		boolean permision = PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
				(codesetManagerCategoryId + ""), this.codesetManagerUtil.getUserDetails().getUserId())
				&& PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.export");

		if (!permision) {

			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.export");

		}

		StringBuilder insert = new StringBuilder();
		HashMap<String, String> labels = new HashMap<>();

		RequestStatus status = new RequestStatus();
		File outputFile;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		Connection con = null;
		Map<String, Object> parameters = null;
		JasperReport jasperReport = null;
		JasperPrint print = null;
		File csmExportsL4Folder = null;
		File jasperReportFile;

		Category categoryObj;
		Category.Type fetchCategoryType = Category.Type.ENTERPRISE_CODESETS;

		final String defaultLang = "English_en_US";

		try {

			categoryObj = getCategory(fetchCategoryType, categoryId, 0);

			if (ApplicationUtil.isNullOrEmpty(categoryObj)) {
				return new RequestStatus<Object>(false, "Invalid Codeset Id");
			}

			jasperReportFile = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "CodesetManagerExportAllExcel.jasper");

			if (!jasperReportFile.exists()) {
				return new RequestStatus<Object>(false, "File CodesetManagerExportAllExcel Jasper Not Found");
			}

			jasperReport = (JasperReport) JRLoader.loadObject(jasperReportFile);

			con = ADSConnectionPool.getConnection();
			String sqlQuery = "com.brivonix.reports.module.categorylevelcodesetexportexcel.sltcatlevelcodesets";
			preparedStatement = SqlQueryLoader.prepareStatement(con, sqlQuery);
			// Only the given category id is bound here, unlike the subcategory export, which binds
			// a list of child ids.
			preparedStatement.setInt(1, categoryId);
			preparedStatement.setFetchSize(1000);

			rs = preparedStatement.executeQuery();

			HashMap<String, HashMap<String,String>> resourceBundles = LanguageUtil.getAllLanguageProperties();
			List<String> langCodes = LanguageCodeHelper.getLanguageCodes();
			langCodes.forEach(code -> labels.put(code, resourceBundles.get(code).get(defaultLang)));

			parameters = new HashMap<>();
			parameters.put("SUBREPORT_DIR", jasperReportFile.getParentFile() + "/");
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "Â© 2018 Example Corp, Inc. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", Boolean.TRUE);

			parameters.putAll(labels);

			print = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));

			String exportFolderName = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS";

			String normalizedPrintPath = FilenameUtils.normalize(exportFolderName);
			csmExportsL4Folder = new File(normalizedPrintPath);

			if (!csmExportsL4Folder.exists()) {
				final boolean isDirMade = csmExportsL4Folder.mkdirs();
				if (!isDirMade) {
					return new RequestStatus<Object>(false, "failed to create" + " directory at" + csmExportsL4Folder.getPath());
				}
			}

			// The raw folder name is used in this path, and only the full path is normalized
			// below, so the file can sit in a different spelling of the directory created above.
			insert.append(exportFolderName).append(ApplicationUtil.AMM_FILE_SEPERATOR);
			insert.append(categoryObj.getName()).append('_');
			insert.append("Codesets").append(new Date().getTime()).append(".xlsx");

			String filePath = insert.toString();
			// filePath stays unnormalized and is what gets reported back; only the File object
			// uses the normalized form.
			outputFile = SaferFile.getInstance(FilenameUtils.normalize(filePath));

			if (!outputFile.exists()) {
				final boolean flag = outputFile.createNewFile();
				if (!flag) {
					return new RequestStatus<Object>(false, "failed to create" + " file at" + outputFile.getPath());
				}
			}

			SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
			configuration.setOnePagePerSheet(Boolean.TRUE);
			configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
			configuration.setDetectCellType(Boolean.FALSE);
			configuration.setWhitePageBackground(Boolean.FALSE);
			configuration.setIgnoreGraphics(Boolean.FALSE);

			try (ByteArrayOutputStream out = new ByteArrayOutputStream();
					OutputStream outputStream = Files.newOutputStream(outputFile.toPath())) {

				JRAbstractExporter exporter = new JRXlsxExporter();
				exporter.setExporterInput(new SimpleExporterInput(print));
				exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
				exporter.setConfiguration(configuration);
				exporter.exportReport();
				out.writeTo(outputStream);

			}

			if (!"".equals(filePath)) {
				String normalizetedFileName = ApplicationUtil.getDocumentRelativePath(filePath);

				Map<String, String> outputParam = new HashMap<>();
				outputParam.put("OUTPUT_FILE_PATH", normalizetedFileName);
				status.setUserObject(outputParam);
				status.setRequestSuccess(true);
				status.setStatusMessage("Codesets Exported Successfully");
			}

		} catch (Exception ex) {
			status.setRequestSuccess(false);
			status.setStatusMessage(ex.getMessage());
			logger.error(ApplicationUtil.escapeJava("Exception Occured while exporting category codesets to excel " + categoryId), ex);
			return status;
		} finally {
			// Releases the result set, statement and connection on every path, including the early
			// returns inside try.
			ADSConnectionPool.release(rs, preparedStatement, con);
		}
		return status;
	}

	/**
	 * Exports every codeset the user can see into one .xlsx file. This needs only the global
	 * export-all permission, with no object-level check.
	 */
	public final RequestStatus exportAllCodesets() {

		if (!PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.exportall")) {
			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.exportall");
		}

		RequestStatus status = new RequestStatus();
		File outPutFile;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		Connection con = null;
		Map<String, Object> parameters = null;
		JasperReport jasperReport = null;
		JasperPrint print = null;
		File reportsDirectory;

		final String defaultLang = "English_en_US";
		HashMap<String, String> labels = new HashMap<>();

		try {
			reportsDirectory = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "CodesetManagerExportAllExcel.jasper");
			if (!reportsDirectory.exists()) {
				return new RequestStatus<Object>(false, "File CodesetManagerExportAllExcel Jasper Not Found");
			}
			jasperReport = (JasperReport) JRLoader.loadObject(reportsDirectory);

			UserDetails ud = this.codesetManagerUtil.getUserDetails();

			con = ADSConnectionPool.getConnection();
			String sqlQuery = "com.brivonix.report.modules.codesetmanagerexportallexcel.exportall";

			preparedStatement = SqlQueryLoader.prepareStatement(con, sqlQuery);

			// Masters pass "1" and others pass "0", together with their user id, so the query
			// itself limits rows to what the user may see.
			boolean isMaster = AppSecurity.isPermitted("com.ads.master", ud);

			preparedStatement.setString(1, isMaster ? "1" : "0");
			preparedStatement.setString(2, ud.getUserId());
			preparedStatement.setFetchSize(1000);

			rs = preparedStatement.executeQuery();

			HashMap<String, HashMap<String,String>> resourceBundles = LanguageUtil.getAllLanguageProperties();
			List<String> langCodes = LanguageCodeHelper.getLanguageCodes();
			langCodes.forEach(code -> labels.put(code, resourceBundles.get(code).get(defaultLang)));

			parameters = new HashMap<>();
			parameters.put("SUBREPORT_DIR", reportsDirectory.getParentFile() + "/");
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "Â© 2018 Example Corp, Inc. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", Boolean.TRUE);

			parameters.putAll(labels);

			print = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));

			String exportFolderName = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS";

			File csmExportsL4Dir = new File(FilenameUtils.normalize(exportFolderName));

			if (!csmExportsL4Dir.exists()) {
				final boolean isDirMade = csmExportsL4Dir.mkdirs();
				if (!isDirMade) {
					return new RequestStatus<Object>(false, "failed to create" + " directory at" + csmExportsL4Dir.getPath());
				}
			}

			StringBuilder insert = new StringBuilder();
			insert.append(exportFolderName).append(ApplicationUtil.AMM_FILE_SEPERATOR);
			// There is no category name in this path, so only the millisecond timestamp tells one
			// export from another.
			insert.append("Codesets_ALL").append(new Date().getTime()).append(".xlsx");
			String filePath = FilenameUtils.normalize(insert.toString());
			outPutFile = SaferFile.getInstance(filePath);

			if (!outPutFile.exists()) {
				final boolean flag = outPutFile.createNewFile();
				if (!flag) {
					return new RequestStatus<Object>(false, "failed to create" + " file at" + outPutFile.getPath());
				}
			}

			SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
			configuration.setOnePagePerSheet(Boolean.TRUE);
			configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
			configuration.setDetectCellType(Boolean.FALSE);
			configuration.setWhitePageBackground(Boolean.FALSE);
			configuration.setIgnoreGraphics(Boolean.FALSE);

			try (ByteArrayOutputStream out = new ByteArrayOutputStream();
					OutputStream outputStream = Files.newOutputStream(outPutFile.toPath())) {

				JRAbstractExporter exporter = new JRXlsxExporter();
				exporter.setExporterInput(new SimpleExporterInput(print));
				exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
				exporter.setConfiguration(configuration);
				exporter.exportReport();
				out.writeTo(outputStream);

			}

			if (!"".equals(filePath)) {
				String normalizetedFileName = ApplicationUtil.getDocumentRelativePath(filePath);

				Map<String, String> outputParam = new HashMap<>();
				outputParam.put("OUTPUT_FILE_PATH", normalizetedFileName);
				status.setUserObject(outputParam);
				status.setRequestSuccess(true);
				status.setStatusMessage("Codesets Exported Successfully");
			}

		} catch (Exception ex) {
			status.setRequestSuccess(false);
			status.setStatusMessage(ex.getMessage());
			// Unlike the other exports, only the message is logged here, without the stack trace.
			logger.error("Exception Occured while exporting all codesets to excel :{}", ex.getMessage());
			return status;
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, con);
		}
		return status;
	}

	/**
	 * Parses one category from JSON, adds it, and wraps the serialized status under "Output". On a
	 * parse or serialization error, "Output" holds the exception message instead. The result is
	 * converted to XML only when outputFormat is "xml" in any case; every other value gives JSON.
	 */
	public final String addCategoryAs(final String jsonCategory, final String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();
		try {
			Category category = this.objectMapper.readValue(jsonCategory, Category.class);
			// The raw cast accepts whatever status type addCategory returns, without a check.
			RequestStatus<Category> requestStatus = (RequestStatus) this.addCategory(category);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method addCategoryAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}
		return resultJsonObj.toString();
	}

	/**
	 * Resolves the category type from its name and creates a subcategory under categoryId. Errors
	 * are reported in "Output" just as in addCategoryAs.
	 */
	public final String addCategoryByType(int categoryId, String category, String subCategory, String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();
		try {
			// Only JSONException and IOException are caught, so an unknown type name that makes
			// getCategoryType throw an unchecked exception reaches the caller.
			Category.Type categoryType = Category.Type.getCategoryType(category);
			RequestStatus<Category> requestStatus = (RequestStatus) this.createCategory(categoryType, categoryId,
					subCategory);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method addCategoryAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}
		return resultJsonObj.toString();
	}

	/**
	 * The body must be a JSON array of categories, read into an ArrayList; any other shape ends in
	 * the IOException branch.
	 */
	public final String addCategoriesAs(final String jsonCategories, final String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();
		try {
			List<Category> enterpriseCategories = this.objectMapper.readValue(jsonCategories,
					this.objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, Category.class));
			RequestStatus<String> requestStatus = (RequestStatus) this.addCategories(enterpriseCategories);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method addCategoriesAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}
		return resultJsonObj.toString();
	}

	/**
	 * Updates one category given as JSON, with the same "Output" wrapping and format rule as
	 * addCategoryAs.
	 */
	public final String updateCategoryAs(final String jsonCategory, final String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();
		try {
			Category enterpriseCategory = this.objectMapper.readValue(jsonCategory, Category.class);
			RequestStatus<String> requestStatus = (RequestStatus) this.updateCategory(enterpriseCategory);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method updateCategoryAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}
		return resultJsonObj.toString();
	}

	/**
	 * Bulk form of updateCategoryAs; the input is a JSON array of categories.
	 */
	public final String updateCategoriesAs(final String jsonCategories, final String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();

		try {
			List<Category> enterpriseCategories = this.objectMapper.readValue(jsonCategories,
					this.objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, Category.class));
			RequestStatus<String> requestStatus = (RequestStatus) this.updateCategories(enterpriseCategories);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method updateCategoriesAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}

		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}

		return resultJsonObj.toString();
	}

	/**
	 * Deletes a category of the named type. The status is serialized under "Output", and XML is
	 * returned only for "xml".
	 */
	public final String deleteCategoryAs(int categoryId, String category, String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();

		try {
			Category.Type categoryType = Category.Type.getCategoryType(category);
			RequestStatus<String> requestStatus = this.deleteCategory(categoryType, categoryId);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method deleteCategoryAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}

		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}

		return resultJsonObj.toString();
	}

	/**
	 * Deletes by category type and subcategory name, reporting results and errors the same way as
	 * deleteCategoryAs.
	 */
	public final String deleteCategoryByType(int categoryId, String category, String subCategory, String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();

		try {
			Category.Type categoryType = Category.Type.getCategoryType(category);
			RequestStatus<String> requestStatus = this.deleteCategoryOfType(categoryType, categoryId, subCategory);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method deleteCategoryAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}

		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}

		return resultJsonObj.toString();
	}
}
