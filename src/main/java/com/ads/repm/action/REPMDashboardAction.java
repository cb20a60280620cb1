/*
 * Spring MVC controller for dashboards in the reporting module: create, edit, list, copy and
 * delete dashboards; attach and remove their report and chart components; and export or import
 * them as PDF, Excel or zipped XML files. Each handler reads request parameters, builds value
 * objects and hands the work to a new DashboardDao instance, which holds no state between calls.
 * The request, session and response objects are inherited from BaseSecureController, and the
 * session's userDetails attribute supplies the acting user. Form handlers put a responseText of
 * "success`" or "failure`" followed by a payload into the request and forward to a shared response
 * page. JSON and file handlers write the body themselves. Both XML import handlers read the
 * uploaded file's path from the session attribute completePath.
 */
package com.ads.repm.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.repm.form.REPMDashboardForm;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.security.BaseSecureController;
import com.security.DashboardDao;
import com.security.DocumentFiles;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * REPMDashboardAction.java
 *
 * Class to define the dashboard module actions
 *
 */
@Controller
@RequestMapping("/dashboardaction")
public class REPMDashboardAction extends BaseSecureController {

	/**
	 * Shared log4j logger for every handler in this controller; each handler catches and logs its
	 * own errors here.
	 */
	private static final Logger logger = LogManager.getLogger(REPMDashboardAction.class);
	
		/**
		 * Creates a dashboard from the submitted form. A null status from the DAO is treated as an
		 * error and thrown, not turned into a failure message. On success the payload after
		 * "success`" is the status user object.
		 */
		@PostMapping("/addDashboard.erwin")
		public String addDashboard(REPMDashboardForm repmDashboardForm,HttpServletRequest request) {
			RequestStatus requestStatus = null;
			REPMDashboard repmDashboardVo = new REPMDashboard();
			// Name and description are trimmed, so a null from the form throws
			// NullPointerException before the DAO is called.
			repmDashboardVo.setDashboardName(repmDashboardForm.getDashboardName().trim());
			repmDashboardVo.setDescription(repmDashboardForm.getDescription().trim());
			repmDashboardVo.setCategoryId(repmDashboardForm.getCategoryId());
			repmDashboardVo.setCategoryName(repmDashboardForm.getCategoryName());
			DashboardDao iovr = new DashboardDao();
			requestStatus = iovr.addDashboard(repmDashboardVo,(UserDetails)session.getAttribute("userDetails"));
			if (requestStatus == null) {
				throw new RuntimeException("Invalid requestStatus");
			}
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
			} else {
				request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
			}
			return "../responsePage";
		}

		/**
		 * Updates the dashboard identified by the form's dashboardId using the same fields as
		 * addDashboard. A null status here becomes a failed RequestStatus, so the page shows
		 * "failure`" followed by that status's message.
		 */
		@PostMapping("/updateDashboard.erwin")
		public String updateDashboard(REPMDashboardForm repmDashboardForm) {
			RequestStatus requestStatus = null;
			REPMDashboard repmDashboardVo = new REPMDashboard();
			repmDashboardVo.setDashboardName(repmDashboardForm.getDashboardName().trim());
			repmDashboardVo.setDescription(repmDashboardForm.getDescription().trim());
			repmDashboardVo.setCategoryId(repmDashboardForm.getCategoryId());
			repmDashboardVo.setDashboardId(repmDashboardForm.getDashboardId());
			repmDashboardVo.setCategoryName(repmDashboardForm.getCategoryName());
			 DashboardDao iovr = new DashboardDao();
				requestStatus = iovr.updateDashboard(repmDashboardVo,(UserDetails)session.getAttribute("userDetails"));
			if (requestStatus == null) {
				requestStatus = new RequestStatus<>(false);
			}
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
			} else {
				request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
			}
			return "../responsePage";
			
			
		}

	/**
	 * Deletes the dashboards listed in the raw dashboardIds parameter, which is passed to the DAO
	 * unparsed. On success the same string is echoed after "success`".
	 */
	@PostMapping("/deleteDashboards.erwin")
		public String deleteDashboards() {
			String dashboardIds = request.getParameter("dashboardIds");
			RequestStatus requestStatus = null;
			DashboardDao iovr = new DashboardDao();
			requestStatus = iovr.deleteDashboards(dashboardIds);
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success`" + dashboardIds);
			} else {

				request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
			}
			return "../responsePage";
			
		}

	/**
	 * Prepares the edit form for one dashboard. The categoryId request parameter replaces the
	 * category stored on the loaded dashboard, and it also selects which names are listed.
	 */
	@GetMapping("/loadDashboardDetailsForm.erwin")
	public String loadDashboardDetailsForm() {
			String dashboardId = request.getParameter("dashboardId");
			String categoryId = request.getParameter("categoryId");
			String categoryName = request.getParameter("categoryName");
			String flag = request.getParameter("flag");

		 DashboardDao iovr = new DashboardDao();
			REPMDashboard repmDashboardVo = iovr.getDashboard(Integer.parseInt(dashboardId));
			repmDashboardVo.setCategoryId(Integer.parseInt(categoryId));
			List<String> dashboardNames = iovr.getDashboardNames(Integer.parseInt(categoryId));
			
			// List.remove(Object) drops only the first entry equal to this dashboard's current
			// name, so the form's name list leaves out the name being edited. For example, if the
			// names are [A, B] and the dashboard is A, the form gets [B].
			dashboardNames.remove(repmDashboardVo.getDashboardName());
			request.setAttribute("dashboardNames", dashboardNames);
			request.setAttribute("categoryId", categoryId);
			request.setAttribute("dashboardVo", repmDashboardVo);
			request.setAttribute("categoryName", categoryName);
			request.setAttribute("flag", flag);
			return "../ReportingManager/loadDashboardForm";
		}

	/**
	 * Prepares the same form as loadDashboardDetailsForm for a new dashboard. It lists every
	 * existing name in the category and sets flag to "new" in place of a value read from the
	 * request.
	 */
	@GetMapping("/loadNewDashboardForm.erwin")
	public String loadNewDashboardForm(HttpServletRequest request) {
			String categoryId = request.getParameter("categoryId");
			String categoryName = request.getParameter("categoryName");
		 DashboardDao iovr = new DashboardDao();
			List<String> dashboardNames = iovr.getDashboardNames(Integer.parseInt(categoryId));
			request.setAttribute("dashboardNames", dashboardNames);
			request.setAttribute("categoryId", categoryId);
			request.setAttribute("categoryName", categoryName);
			request.setAttribute("flag", "new");
			return "../ReportingManager/loadDashboardForm";
		}

		/**
		 * Loads the category's dashboards for the grid view. A missing or non-numeric categoryId
		 * throws NumberFormatException from parseInt.
		 */
		@GetMapping("/loadDashboardsList.erwin")
		public String loadDashboardsList(HttpServletRequest request) {
			int categoryId = Integer.parseInt(request.getParameter("categoryId"));
		 DashboardDao iovr = new DashboardDao();
			List<REPMDashboard> dashboardsList = iovr.getDashboards(categoryId);
			request.setAttribute("dashboardsList", dashboardsList);
			request.setAttribute("categoryId", categoryId);
			return "../ReportingManager/LoadDashboardsListtoGrid";
		}

		/**
		 * Adds reports and charts to a dashboard. selectedIds is a comma-separated list of TYPE:id
		 * pairs, such as "REPORT:12,CHART:7", which yields one report component and one chart
		 * component.
		 */
		@PostMapping("/addComponentsToDashboard.erwin")
		public String addComponentsToDashboard() {
			String dashboardId = request.getParameter("dashboardId");
			String selectedIds = request.getParameter("selectedIds");
			String componentName = request.getParameter("componentName");
			RequestStatus requestStatus = null;
			DashboardDao iovr = new DashboardDao();
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			// An empty selectedIds still splits into one element, so the length test below counts
			// it as a single selection.
			String[] idsArray = selectedIds.split(",");
			List<REPMComponent> componentsList = new ArrayList<>();
			List<KeyValue> keyValuesList = new ArrayList<>();
			// The type prefix is matched case-insensitively and is not trimmed. An entry whose
			// prefix is neither REPORT nor CHART is skipped without error.
			for (String val : idsArray) {
				String[] arrayVal = val.split(":");
				REPMComponent repmComponent = new REPMComponent();
				if ("REPORT".equalsIgnoreCase(arrayVal[0])) {
					repmComponent.setDashboardId(Integer.parseInt(dashboardId));
					repmComponent.setReferenceId(Integer.parseInt(arrayVal[1].trim()));
					repmComponent.setComponentType(AMMObjectTypes.REPM_REPORT_ID);
					// Every component built in this loop gets the same empty key-value list
					// instance.
					repmComponent.setKeyValuesList(keyValuesList);
					// componentName is applied only when exactly one id was selected. With several
					// selections, each component keeps whatever name the DAO assigns.
					if (idsArray.length <= 1) {
						repmComponent.setComponentName(componentName);
					}
					repmComponent.setLayoutCell("");
					componentsList.add(repmComponent);
				} else if ("CHART".equalsIgnoreCase(arrayVal[0])) {
					repmComponent.setDashboardId(Integer.parseInt(dashboardId));
					repmComponent.setReferenceId(Integer.parseInt(arrayVal[1].trim()));
					repmComponent.setComponentType(AMMObjectTypes.REPM_CHART_ID);
					repmComponent.setKeyValuesList(keyValuesList);
					if (idsArray.length <= 1) {
						repmComponent.setComponentName(componentName);
					}
					repmComponent.setLayoutCell("");
					componentsList.add(repmComponent);
				} 
			}
			requestStatus = iovr.addComponents(componentsList,userDetails);
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success`" + dashboardId);
			} else {
				request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
			}
			return "../responsePage";
		}

		/**
		 * Returns the dashboard's components and layout settings as JSON. componentsArray is
		 * stored as a string, not a nested array, so the client has to parse that field a second
		 * time. count is taken from the array before it is converted.
		 */
		@PostMapping("/getDashboardComponents.erwin")
		@ResponseBody
		public String getDashboardComponents(HttpServletRequest request) {
			int dashboardId = Integer.parseInt(request.getParameter("dashboardId"));
		 DashboardDao iovr = new DashboardDao();
			JSONArray componentsArray = iovr.getDashboardComponents(dashboardId);
			String layoutSettings = iovr.getLayoutSettings(dashboardId);
			JSONObject resultJson = new JSONObject();
			resultJson.put("count", componentsArray.length());
			resultJson.put("componentsArray", componentsArray.toString());
			resultJson.put("layoutSettings", "".equalsIgnoreCase(layoutSettings) ? "" : layoutSettings);
			return resultJson.toString();
		}
	
		/**
		 * Deletes one component by id. This method has no request mapping annotation. A
		 * componentId that is null, empty or the literal text "undefined" skips the DAO, and the
		 * outcome then depends on the default state of a new RequestStatus.
		 */
		public String deleteDashboardComponent() {
			String componentId = request.getParameter("componentId");
			String dashboardId = request.getParameter("dashboardId");
			RequestStatus requestStatus = null;
			if (componentId != null && !"".equals(componentId) && !"undefined".equals(componentId)) {
			 DashboardDao iovr = new DashboardDao();
				requestStatus = iovr.deleteComponent(Integer.parseInt(componentId));
			} else {
				requestStatus = new RequestStatus<>();
			}
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success`" + dashboardId);
			} else {
				request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
			}
			return "responsePage";
		}

		/**
		 * Removes all components of the given dashboard in one DAO call and echoes the dashboard
		 * id on success.
		 */
		@PostMapping("/deleteDashboardComponents.erwin")
		public String deleteDashboardComponents() {
			RequestStatus requestStatus = null;
			int dashboardId = Integer.parseInt(request.getParameter("dashboardId"));
			 DashboardDao iovr = new DashboardDao();
			requestStatus = iovr.deleteComponents(dashboardId);
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success`" + dashboardId);
			} else {
				request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
			}
			return "../responsePage";
		}


		
		/*
		 * Load Categories and Dashboards
		 */
		public String loadAllCategoriesAnDashboards()
				throws Exception {
			 DashboardDao iovr = new DashboardDao();
			JSONObject json = iovr.loadAllCategoriesAndDashboards();
			PrintWriter writer = response.getWriter();
			writer.print(json.toString());
			return null;
		}

		/**
		 * Stores the client's layout pattern string for a dashboard. Both values go to the DAO
		 * exactly as received, and the null return gives an empty response body.
		 */
		@PostMapping("/saveREPMDashBoardPortalLytPattern.erwin")
		@ResponseBody
		public String saveREPMDashBoardPortalLytPattern(){
			String lytPatternObj = request.getParameter("lytPatternObj");
			String dashboardId = request.getParameter("dashboardId");
			DashboardDao REPMDiagramImageIOVImpl = new DashboardDao();
			 REPMDiagramImageIOVImpl.saveLayoutPattern(lytPatternObj, dashboardId);
			return null;
		}
		

		/*
		 * Method to get the existing ids and the queries for the selected reports/charts.
		 */
		@PostMapping("/getExistedIdsList.erwin")
		@ResponseBody
		public String getExistedIdsList() {
			String dashboardId = request.getParameter("dashboardId");
			String selectedIds = request.getParameter("selectedIds");
			List<String> selectedIdsList = Arrays.asList(selectedIds.split(","));
			List<Integer> reportsList = new LinkedList<>();
			List<Integer> othersList = new LinkedList<>();
			selectedIdsList.forEach(selectedId -> {
				if(selectedId.contains("REPORT")) {
					// The part after the first colon is parsed without trimming, so a space around
					// the number throws NumberFormatException.
					reportsList.add(Integer.valueOf(selectedId.split(":")[1]));
				}else {
					othersList.add(Integer.valueOf(selectedId.split(":")[1]));
				}
			});
			DashboardDao repmDashboardDAO = new DashboardDao();
			JSONObject existedIdsJson = repmDashboardDAO.getExistedIds(Integer.parseInt(dashboardId),reportsList,othersList);
			// Queries are looked up from the raw selectedIds string, not from the two parsed
			// lists.
			JSONObject queriesJson = repmDashboardDAO.getQueries(selectedIds);
			JSONObject resultJson = new JSONObject();
			resultJson.put("EXISTEDIDS", existedIdsJson);
			resultJson.put("QUERIES", queriesJson);
			return resultJson.toString();
		}
		
		/*
		 * Exports the dashboard components as a PDF download
		 */
		@PostMapping("/exportDashboardComponentsToPDF.erwin")
		@ResponseBody
		public String  exportDashboardComponentsToPDF() {
			String dashboardData = request.getParameter("dashboardData");
			String dashboardName = request.getParameter("dashboardName");
			DashboardDao REPMDashBoardDAOImpl = new DashboardDao();
			ByteArrayOutputStream os = null;
			com.itextpdf.text.Document pdfDocument = null;
			PdfWriter pdfWriter = null;
			ServletOutputStream servletOutputStream = null;
			try {
				os = new ByteArrayOutputStream();
				pdfDocument = new com.itextpdf.text.Document();
				// The page rectangle runs from (0,0) to (14399,1000) in PDF points, with a
				// 10-point margin on every side.
				pdfDocument.setPageSize(new Rectangle(0, 0, 14399, 1000));
				pdfDocument.setMargins(10, 10, 10, 10);
				pdfWriter = PdfWriter.getInstance(pdfDocument, os);
				 // The DAO fills the document through this writer and returns it. Closing the
				 // returned document finishes the PDF in the buffer, so this must happen before
				 // os.size() is read below.
				 com.itextpdf.text.Document document =REPMDashBoardDAOImpl.exportComponentsToPdf(dashboardData, pdfWriter, pdfDocument);
				if (document != null) {
					document.close();
				}
				response.setContentType("application/download");
				TextUtil.setFileNameToResponse(response, dashboardName , "pdf");
				response.setContentLength(os.size());
				servletOutputStream = response.getOutputStream();
				os.writeTo(servletOutputStream);
			}catch(IOException | DocumentException exp) {
				logger.error("Error Occured during method exportDashboardComponentsToPDF()",exp);	
			}finally {
				try {
					if(pdfWriter !=null) {
						pdfWriter.close();
					}
					if(servletOutputStream !=null) {
						servletOutputStream.flush();
						servletOutputStream.close();
					}
					if(os !=null) {
						os.close();
					}
				}catch(IOException iEx) {
					logger.error("Error Occured during method exportDashboardComponentsToPDF()",iEx);
				}
			}
			return null;
		}
		
		
		/*
		 * Exports the dashboard components as an Excel download
		 */
		@PostMapping("/exportDashboardComponentsToExcel.erwin")
		@ResponseBody
		public String exportDashboardComponentsToExcel() {
			ServletOutputStream servletOutputStream = null;
			PrintWriter printWriter = null;
			OutputStreamWriter oswriter = null;
			response.setContentType("application/download");
			try {
				servletOutputStream = response.getOutputStream();
				oswriter = new OutputStreamWriter(servletOutputStream, "UTF8");
				printWriter = new PrintWriter(oswriter);
					String dashboardData = request.getParameter("dashboardData");
					String dashboardName = request.getParameter("dashboardName");
					DashboardDao REPMDashBoardDAOImpl = new DashboardDao();
					// try-with-resources closes the workbook even when writing it to the response
					// fails.
					try(Workbook workbookContext = REPMDashBoardDAOImpl.exportComponentsToExcel(dashboardData);){
						writeWorkbookToResponse(workbookContext, response, dashboardName + "_"+System.currentTimeMillis());
					}
			} catch (Exception exp) {
				logger.debug("Exception Occured ", exp);
				if (printWriter != null) {
					printWriter.println(ESAPI.encoder()
							.encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(),"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
					printWriter.close();
				}
			} finally {
				if (printWriter != null) {
					printWriter.close();
				}
				try {
					if(oswriter != null) {
						oswriter.close();
					}
				} catch (IOException e) {
					logger.error("Error Occured during method exportDashboardComponentsToExcel()",e);
				}
			}
			return null;
		}
		
		@SneakyThrows
		private static void writeWorkbookToResponse(Workbook workbook,HttpServletResponse response,String fileName) {

			final String path = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis()
					+ ".xlsx");
				try (OutputStream fileOut = Files.newOutputStream(Paths.get(path))) {
					workbook.write(fileOut);
					fileOut.flush();
					byte[] buffer = new byte[1024];
					int len;
					try (InputStream inputStream = Files.newInputStream(Paths.get(path));
							DataInputStream in = new DataInputStream(inputStream)) {
						// The file-name header is set before the first byte is written, because
						// headers cannot change once the body starts.
						TextUtil.setFileNameToResponse(response, fileName,"xlsx");
						while ((len = in.read(buffer)) != -1) {
							response.getOutputStream().write(buffer, 0, len);
						}
					}
				}
				// The temporary file is deleted only after both streams are closed. A failed
				// delete is logged at debug level and does not affect the download.
				final boolean fileDeleted = new File(path).delete();
				if(!fileDeleted)
					logger.debug("Failed to delete file");
		}
		
		/*
		 * This method loads the Dashboard Components in the List-view
		 */
		@GetMapping("/loadComponentsGridDetails.erwin")
		public String loadComponentsGridDetails() {
			 DashboardDao iovr = new DashboardDao();
			List<REPMComponent> componentList = new LinkedList<>();
			String dashboardId = request.getParameter("dashboardId");
			if(dashboardId!=null && !"".equals(dashboardId) && !"undefined".equalsIgnoreCase(dashboardId)){
			componentList = iovr.getComponents(dashboardId);
			}
			request.setAttribute("dashboardId", dashboardId);
			request.setAttribute("componentList", componentList);
			return "../ReportingManager/LoadDashboardComponentstoGrid";
		}
		
        /*
		 * Method to copy the selected dashboard with its reports/charts to the required category, or to update an existing dashboard with them.
		 */
		@PostMapping("/copySelectedDashboards.erwin")
		public String copySelectedDashboards() throws IOException {
			String categoryId = request.getParameter("categoryId");
			String selectedIds = request.getParameter("selectedIds");
			String newDashboardName = request.getParameter("newDashboardName");
			String existedDashboardId = request.getParameter("existedDashboardId");
			String pasteType = request.getParameter("pasteType");
			String categoryName = request.getParameter("categoryName");
			RequestStatus requestStatus = null;
			DashboardDao REPMDashBoardDAOImpl = new DashboardDao();
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			REPMDashboard srcRepmDashboardVo = REPMDashBoardDAOImpl.getDashboard(Integer.parseInt(selectedIds));
			JSONArray dashrdssComponentArray = REPMDashBoardDAOImpl.getDashboardComponents(Integer.parseInt(selectedIds));
			REPMComponent repmComponent = null;
			JSONObject componentJsonObj = null;
			List<REPMComponent> componentsList = new ArrayList<REPMComponent>();
			ObjectMapper mapper = new ObjectMapper();
			if (dashrdssComponentArray != null) {
				for (int i = 0; i < dashrdssComponentArray.length(); i++) {
					repmComponent = new REPMComponent();
					// Each component gets its own key-value list, unlike addComponentsToDashboard
					// where one list is shared.
					List<KeyValue> keyValuesList = new ArrayList<KeyValue>();
					componentJsonObj = (JSONObject) dashrdssComponentArray.get(i);
					// Only an exact "REPORT" type maps to a report, and every other type is copied
					// as a chart.
					if (componentJsonObj.get("componentType").equals("REPORT")) {
						repmComponent.setReferenceId(Integer.parseInt("" + componentJsonObj.get("id")));
						repmComponent.setComponentType(AMMObjectTypes.REPM_REPORT_ID);
						repmComponent.setComponentName("" + componentJsonObj.get("name"));
						repmComponent.setLayoutCell("");
						// keyValuesJSON is parsed by Jackson into a map, and each value is stored
						// as its string form. For example, {"rows":5} becomes key "rows" with
						// value "5". A malformed string throws IOException, which this method
						// declares.
						Map<String, Object> keyvalue = mapper.readValue("" + componentJsonObj.get("keyValuesJSON"),
								HashMap.class);
						keyvalue.forEach((key, val) -> {
							KeyValue kv = new KeyValue();
							kv.setKey(key);
							kv.setValue("" + val);
							keyValuesList.add(kv);
						});
						repmComponent.setKeyValuesList(keyValuesList);
						componentsList.add(repmComponent);
					} else  {
						repmComponent.setReferenceId(Integer.parseInt("" + componentJsonObj.get("id")));
						repmComponent.setComponentType(AMMObjectTypes.REPM_CHART_ID);
						repmComponent.setComponentName("" + componentJsonObj.get("name"));
						Map<String, Object> keyvalue = mapper.readValue("" + componentJsonObj.get("keyValuesJSON"),
								HashMap.class);
						keyvalue.forEach((key, val) -> {
							KeyValue kv = new KeyValue();
							kv.setKey(key);
							kv.setValue("" + val);
							keyValuesList.add(kv);
						});
						repmComponent.setLayoutCell("");
						repmComponent.setKeyValuesList(keyValuesList);
						componentsList.add(repmComponent);
					} 
				}
			}
			// The update branch keeps the source dashboard's name and description but points it at
			// existedDashboardId and the target category before saving.
			if ("updateExisted".equals(pasteType)) {
				srcRepmDashboardVo.setCategoryId(Integer.parseInt(categoryId));
				srcRepmDashboardVo.setCategoryName(categoryName);
				srcRepmDashboardVo.setDashboardId(Integer.parseInt(existedDashboardId));
				requestStatus = REPMDashBoardDAOImpl.updateDashboard(srcRepmDashboardVo,userDetails);
				if(!componentsList.isEmpty()) {
				 // The status user object is parsed as the target dashboard id, so copying
				 // components depends on the DAO returning that id. The result of copyComponents
				 // itself is not checked.
				 REPMDashBoardDAOImpl.copyComponents(componentsList, Integer.parseInt("" + requestStatus.getUserObject()),userDetails.getUserId());
				}
			} else {
				srcRepmDashboardVo.setCategoryId(Integer.parseInt(categoryId));
				srcRepmDashboardVo.setCategoryName(categoryName);
				// A new dashboard keeps the source's name unless a non-empty newDashboardName is
				// given, which is trimmed.
				if (newDashboardName != null && !"".equals(newDashboardName)) {
					srcRepmDashboardVo.setDashboardName(newDashboardName.trim());
				}
				requestStatus = REPMDashBoardDAOImpl.addDashboard(srcRepmDashboardVo,userDetails);
				if(!componentsList.isEmpty()) {
				 REPMDashBoardDAOImpl.copyComponents(componentsList, Integer.parseInt("" + requestStatus.getUserObject()),userDetails.getUserId());
				}
			}
			// The response reflects only the add or update status, not the result of copying the
			// components.
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
			} else {
				request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
			}
			return "../responsePage";
		}

		
		@PostMapping("/exportDashboard.erwin")
		@ResponseBody
		public String exportDashboard() {
			RequestStatus requestStatus = null;
			String dashboardId = request.getParameter("dashboardId");
			String dashboardName = request.getParameter("dashboardName");
			DashboardDao REPMDashBoardDAOImpl = new DashboardDao();
			if (dashboardId.contains(",")) {
				requestStatus = REPMDashBoardDAOImpl.exportDashboards(dashboardId, dashboardName);
			}else {
				requestStatus = REPMDashBoardDAOImpl.exportDashboard(dashboardId, dashboardName);
			}
			if (requestStatus.isRequestSuccess()) {
				// On success the status user object is the path of the exported file.
				File exportedFile = SaferFile.getInstance(FilenameUtils.normalize((String) requestStatus.getUserObject()));
				DocumentFiles downloadAttachements = new DocumentFiles();
				String destinationName = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "ExportDashboards" + ApplicationUtil.AMM_FILE_SEPERATOR;
				destinationName = FilenameUtils.normalize(destinationName);
				File destination = new File(destinationName);
				try {
					response.setContentType("application/zip");
					// The download base name replaces each run of whitespace with one underscore
					// and drops everything from the first ".xml" onward. For example, "My
					// Dash.xml" gives "My_Dash", which is passed with the extension arp.
					TextUtil.setFileNameToResponse(response, exportedFile.getName().replaceAll("\\s+", "_").split("\\.xml")[0], "arp");
					ZipOutputStream outputStream = new ZipOutputStream(response.getOutputStream());
					if (!destination.exists()) {
						boolean isDirectoryCreated = destination.mkdirs();
						if (!isDirectoryCreated) {
							logger.debug("Failed to create directory");
						}
					}
					// The export folder is created if it is missing, so adding it to the zip
					// always has a directory to read. The exported file is added next, at the zip
					// root.
					downloadAttachements.addFolderToZip(destination.getAbsolutePath(),outputStream);
					downloadAttachements.addFileToZip("", exportedFile.getPath(), outputStream);
					outputStream.flush();
					outputStream.close();
				} catch (Exception e) {
					logger.error("Exception occcured during exportDashboard with dashboard name "
							+ ApplicationUtil.replaceCLRFString(dashboardName), e);
				}finally {
					// Both the export folder and the exported file's parent directory are deleted
					// whether or not zipping succeeded.
					ApplicationUtil.deleteFolder(destination.getPath());
					ApplicationUtil.deleteFolder(exportedFile.getParent());
				}
			}
			return null;
		}
	
		@PostMapping("/importXMLDashboard.erwin")
		public String importXMLDashboard() {
			RequestStatus requestStatus = null;
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			String categoryId = request.getParameter("categoryId");
			String categoryName = request.getParameter("categoryName");
			String completePath = FilenameUtils
					.normalize((String) session.getAttribute("completePath"));
			Map<String, String> parametersMap = new HashMap<>();
			 DashboardDao REPMDashBoardDAOImpl = new DashboardDao();
			try {
				parametersMap.put("categoryId", categoryId);
				parametersMap.put("filePath", completePath);
				parametersMap.put("dashboardName", "");
				parametersMap.put("dashboardId", "");
				parametersMap.put("categoryName", categoryName);
				requestStatus = REPMDashBoardDAOImpl.importDashboard(parametersMap, userDetails);
				if (requestStatus != null && requestStatus.isRequestSuccess()) {
					File file = SaferFile.getInstance(completePath);
					ApplicationUtil.deleteFolder(file.getParent());
					session.removeAttribute("completePath");
					request.setAttribute("responseText",
							"success`" + requestStatus.getUserObject());
				} else if (requestStatus != null
						&& "DashboardName Already exists".equalsIgnoreCase(requestStatus.getStatusMessage())) {
					Map<String, String> dashboards = REPMDashBoardDAOImpl.getDashboardNamesWithIds(Integer.parseInt(categoryId));
					JSONObject JSONObject = new JSONObject();
					JSONObject.put("dashboardNamesJson", dashboards);
					JSONObject.put("dashboardNames", dashboards.keySet().toArray());
					JSONObject.put("dashboardId", requestStatus.getId());
					String dashboardName = "";
					// Reverse lookup of the clashing dashboard's name from the name-to-id map. If
					// several names match, the last one wins; if none match, the name stays empty.
					for (Map.Entry<String, String> map : dashboards.entrySet()) {
						if (map.getValue().equals(requestStatus.getId())) {
							dashboardName = map.getKey();
						}
					}
					JSONObject.put("dashboardName", dashboardName);
					 response.setContentType("application/json");
					  PrintWriter respWriter = response.getWriter();
					  respWriter.print(JSONObject.toString());
					  respWriter.flush();
					  return null;
				} else {
					File file = SaferFile.getInstance(completePath);
					ApplicationUtil.deleteFolder(file.getParent());
					session.removeAttribute("completePath");
					request.setAttribute("responseText", "failure`Import Dashboards failed");
				}
				return "../responsePage";
			} catch (NumberFormatException | JSONException | IOException e) {
				logger.error("Exception occcured during importXMLDashboard with systemId "
						+ ApplicationUtil.replaceCLRFString(categoryId), e);
				return null;
			}
		}
	
		@PostMapping("/getDashboardNamesWithIds.erwin")
		@ResponseBody
		public String getDashboardNamesWithIds() {
			String categoryId = request.getParameter("categoryId");
			DashboardDao REPMDashBoardDAOImpl = new DashboardDao();
			Map<String, String> dashboards = REPMDashBoardDAOImpl.getDashboardNamesWithIds(Integer.parseInt(categoryId));
			JSONObject JSONObject = new JSONObject();
			JSONObject.put("dashboardNamesJson", dashboards);
			JSONObject.put("dashboardNames", dashboards.keySet().toArray());
			return JSONObject.toString();
		}
	
		@PostMapping("/importNewXMLDashboard.erwin")
		public String importNewXMLDashboard() {
			String categoryId = request.getParameter("categoryId");
			String selectedIds = request.getParameter("selectedIds");
			String newDashboardName = request.getParameter("newDashboardName");
			String existedDashboardId = request.getParameter("existedDashboardId");
			String pasteType = request.getParameter("pasteType");
			String categoryName = request.getParameter("categoryName");
			String completePath = FilenameUtils
					.normalize((String) session.getAttribute("completePath"));
			RequestStatus requestStatus = null;
			
			Map<String, String> parametersMap = new HashMap<>();
			parametersMap.put("categoryId", categoryId);
			parametersMap.put("filePath", completePath);
			// An empty dashboardName tells the import to keep whatever name the XML supplies.
			parametersMap.put("dashboardName",
					(newDashboardName != null && !"".equals(newDashboardName)) ? newDashboardName.trim() : "");
			parametersMap.put("categoryName", categoryName);
			
			 DashboardDao REPMDashBoardDAOImpl = new DashboardDao();
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			REPMDashboard srcRepmDashboardVo = REPMDashBoardDAOImpl.getDashboard(Integer.parseInt(selectedIds));
			JSONArray dashrdssComponentArray = REPMDashBoardDAOImpl.getDashboardComponents(Integer.parseInt(selectedIds));
			if (dashrdssComponentArray != null) {
				for (int i = 0; i < dashrdssComponentArray.length(); i++) {
					dashrdssComponentArray.get(i);
				}
			}
			if ("updateExisted".equals(pasteType)) {
				srcRepmDashboardVo.setCategoryId(Integer.parseInt(categoryId));
				srcRepmDashboardVo.setDashboardId(Integer.parseInt(existedDashboardId));
				parametersMap.put("dashboardId", existedDashboardId);
				requestStatus = REPMDashBoardDAOImpl.importDashboard(parametersMap, userDetails);
			} else {
				srcRepmDashboardVo.setCategoryId(Integer.parseInt(categoryId));
				if (newDashboardName != null && !"".equals(newDashboardName)) {
					srcRepmDashboardVo.setDashboardName(newDashboardName.trim());
				}
				parametersMap.put("dashboardId", "");
				requestStatus = REPMDashBoardDAOImpl.importDashboard(parametersMap, userDetails);
			}
			// The uploaded file's folder and the session path are cleared whatever the import's
			// outcome, but only when a path was stored.
			if (completePath != null) {
				File file = SaferFile.getInstance(completePath);
				ApplicationUtil.deleteFolder(file.getParent());
				session.removeAttribute("completePath");
			}
			
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
			} else {
				request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
			}
			return "../responsePage";
		}
}
