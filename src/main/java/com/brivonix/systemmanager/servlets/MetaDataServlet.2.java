package com.brivonix.systemmanager.servlets;

import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.SystemHelper;
import com.security.BaseSecureController;

import jakarta.servlet.RequestDispatcher;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Controller for metadata operations such as the advanced properties grid,
 * the metadata Excel template download and the metadata upload screen.
 */
@Controller
public class MetaDataServlet extends BaseSecureController {

	private static Logger logger = LogManager.getLogger(MetaDataServlet.class.getName());

	/**
	 * This method displays the advanced properties based to object like(system,
	 * environment,table,synonym).
	 */
	public String getCommonAdvancedProperties() {
		// This requires a UserDetails object in the session under "userDetails". The user id is
		// only used for the configuration-filtered table lookup.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String sysId = request.getParameter("sysId"); //$NON-NLS-1$
		String sysName = request.getParameter("sysName"); //$NON-NLS-1$
		String sysEnvName = request.getParameter("sysEnvName"); //$NON-NLS-1$
		String tableName = request.getParameter("tableName"); //$NON-NLS-1$
		String itemImageNode = request.getParameter("itemImageNode"); //$NON-NLS-1$
		String userData = request.getParameter("userData"); //$NON-NLS-1$
		String configTree = request.getParameter("configTree"); //$NON-NLS-1$
		String sysEnvId = request.getParameter("sysEnvId"); //$NON-NLS-1$
		new SystemHelper();
		SystemDetailsVO systemDetailsVo;
		TablesVo tablesVo = new TablesVo();
		SystemEnvironmentHelper systemEnvironmentHandleObj = new SystemEnvironmentHelper();
		SystemDetailsVO vo = new SystemDetailsVO();
		List tablesList = new ArrayList();
		List envList = new ArrayList();
		ListIterator systemEnvironmentsListIt;
		SystemEnvironmentVO systemEnvironmentVo;
		String dataBaseType;
		List allSysEnvsList = SystemHelper.getSystemsByName(sysId);
		SystemEnvironmentVO allSysEnvironmentVO;
		List allSysEnvironments;
		ListIterator allSysEnvsListIt;
		ListIterator tablesListIt;
		ProjectSystemsVo projectSystemsVo;

		// Both branches below depend on this list, so a null result from the helper stops the
		// request with a RuntimeException rather than rendering an empty grid.
		if ((allSysEnvironments = systemEnvironmentHandleObj.getSystemTableEnvironments(sysId)) == null) {
			throw new RuntimeException("Invalid allSysEnvsList");
		}

		// Set Report of System into the request attribute
		if ("SYSTEM".equalsIgnoreCase(userData)) {
			for (allSysEnvsListIt = allSysEnvsList.listIterator(); allSysEnvsListIt.hasNext();) {
				systemDetailsVo = (SystemDetailsVO) allSysEnvsListIt.next();
				systemEnvironmentsListIt = allSysEnvironments.listIterator();
				while (systemEnvironmentsListIt.hasNext()) {
					EnvironmentsVo environmentsVo = (EnvironmentsVo) systemEnvironmentsListIt.next();
					String envName = environmentsVo.getEnvironmentName();
					systemEnvironmentVo = systemEnvironmentHandleObj.getEnvi(sysId, envName);

					// Maps the stored type to the short key used downstream. Matching ignores
					// case, and a null or unlisted type falls through to "database". For example,
					// "CWM_XMI_v1.1" becomes "cwm" and "Oracle" becomes "database".
					dataBaseType = systemEnvironmentVo.getDataBaseType();
					
					if ("XSD".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "xsd";
					} else if ("CWM_XMI_v1.1".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "cwm";

					} else if ("ERWin".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "erwin";
					} else if ("MDB".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "access";
					} else if ("JSON".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "json";
					} else if ("DSV".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "dsv";
					} else if ("CSV".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "excel";
					} else if ("XMI".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "xmi";
					} else {
						dataBaseType = "database";								
					}

					systemEnvironmentVo.setDataBaseType(dataBaseType);
					List allTablesList;
					// The update clause runs after the body, so projectSystemsVo is always
					// assigned from next() before getTableObject reads its table name. The mapped
					// dataBaseType, not itemImageNode, is passed as the last argument here.
					for (tablesListIt = (allTablesList = systemEnvironmentHandleObj.getTableswithEnvironments(systemEnvironmentVo
							.getSysEnvironmentName(), sysId)).listIterator(); tablesListIt.hasNext(); tablesList
									.add(getTableObject(sysId, systemEnvironmentVo.getSysEnvironmentName(), projectSystemsVo
											.getTabName(), dataBaseType)))
						projectSystemsVo = (ProjectSystemsVo) tablesListIt.next();

					allSysEnvironmentVO = systemEnvironmentVo;
					allSysEnvironmentVO.setTablesList(tablesList);
					envList.add(allSysEnvironmentVO);
					// Each environment gets its own fresh table list, so tables from one
					// environment never appear under the next.
					tablesList = new ArrayList();
				}
				vo = systemDetailsVo;
				// envList is created once, outside the systems loop, so every system shares the
				// same list with environments from all earlier iterations. Only the last system in
				// allSysEnvsList ends up in the "systemsReport" attribute.
				vo.setEnvList(envList);
			}
			request.setAttribute("systemsReport", vo);
		}

		// Set Report of Environment into the request attribute
		if ("ENVIRONMENT".equalsIgnoreCase(userData)) {
			systemEnvironmentVo = systemEnvironmentHandleObj.getEnvi(sysId, sysEnvName);
			dataBaseType = systemEnvironmentVo.getDataBaseType();
			
			// This uses the same mapping as the SYSTEM branch. Keep the two lists in step when
			// adding a type.
			if ("XSD".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "xsd";
			} else if ("CWM_XMI_v1.1".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "cwm";

			} else if ("ERWin".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "erwin";
			} else if ("MDB".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "access";
			} else if ("CSV".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "excel";
			} else if ("JSON".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "json";
			} else if ("DSV".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "dsv";
			} else if ("XMI".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "xmi";
			} else {
				dataBaseType = "database";			
			}

			systemEnvironmentVo.setDataBaseType(dataBaseType);

			List allTablesList;
			// Load the environment's tables, filtered by configuration when requested
			if ("y".equalsIgnoreCase(configTree)) {
				allTablesList = systemEnvironmentHandleObj.getTableswithEnvironmentsByConfiguration(systemEnvironmentVo
						.getSysEnvironmentName(), sysId, userId);
			} else {
				allTablesList = systemEnvironmentHandleObj.getTableswithEnvironments(systemEnvironmentVo.getSysEnvironmentName(), sysId);
			}
			// Sets the tables list to systemEnvironmentVo
			for (allSysEnvsListIt = allTablesList.listIterator(); allSysEnvsListIt.hasNext(); tablesList
					.add(getTableObject(sysId, systemEnvironmentVo.getSysEnvironmentName(), projectSystemsVo.getTabName(),
							itemImageNode))) {
				projectSystemsVo = (ProjectSystemsVo) allSysEnvsListIt.next();
			}
			systemEnvironmentVo.setTablesList(tablesList);

			// Set Version Label
			ApplicationSettingsVO appSettingsVo = ((UserDetails) session.getAttribute("userDetails")).getAppSettingsVo();
			String versionText = "";

			// The first enabled setting wins, in this order: version number, then user-based
			// label, then none. If no flag is set, the label stays empty.
			if (appSettingsVo.isSmVersionLabel()) {
				versionText = "(" + systemEnvironmentVo.getVersion() + ")";
			} else if (appSettingsVo.isUserBasedEnvVersionLabel()) {
				versionText = "(" + systemEnvironmentVo.getVersionLabel() + ")";
			} else if (appSettingsVo.isNoEnvVersionLabel()) {
				versionText = "";
			}
			request.setAttribute("version", versionText);
			request.setAttribute("environmentReport", systemEnvironmentVo);
		}

		// Set the Particular Field to get the detail report of it
		if ("SYNONYM".equalsIgnoreCase(userData) || "TABLE".equalsIgnoreCase(userData)
				|| "VIEW".equalsIgnoreCase(userData) || "COMPONENT".equalsIgnoreCase(userData)) {
			// SYNONYM, TABLE, VIEW and COMPONENT all share one detail report, built from the
			// request's environment and table name.
			tablesVo = getTableObject(sysId, sysEnvName, tableName, itemImageNode);
			request.setAttribute("tableReport", tablesVo);
		}

		// Request parameters are echoed back unchanged so the grid page can rebuild its links.
		// Absent parameters become null attributes.
		request.setAttribute("sysId", sysId);
		request.setAttribute("sysName", sysName);
		request.setAttribute("sysEnvName", sysEnvName);
		request.setAttribute("tableName", tableName);
		request.setAttribute("itemImageNode", itemImageNode);
		request.setAttribute("userData", userData);
		request.setAttribute("sysEnvId", sysEnvId);
		return "../advancedPropertiesGrid";
	}

	/**
	 * This method sends the metadata Excel template to the user.
	 */
	@SneakyThrows
	public String downloadMDTemplate() {
		PrintWriter printWriter = null;
		OutputStreamWriter outputStreamWriter = null;
		SystemHelper systemHandleObj = new SystemHelper();

		try {
			Workbook workbook;
			// The writer wraps the same response stream that sendWorkbookToUser writes to. Closing
			// it in the finally block therefore closes the response only after the workbook bytes
			// are sent.
			ServletOutputStream out = response.getOutputStream();
			outputStreamWriter = new OutputStreamWriter(out, "UTF8");
			printWriter = new PrintWriter(outputStreamWriter);

			try {
				// Template for data dictionary
				workbook = systemHandleObj.exportDataDictionary();
			} catch (Exception e) {
				logger.error("Exception at downloadMDTemplate Method - " + e.getMessage());
				// After a template failure, the request is forwarded to the success page and an
				// empty workbook is still written afterwards.
				workbook = new XSSFWorkbook();
				// If the template could not be built, inform the client and send an empty workbook
				LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.fileuploadnotsuccess");
				forwardToSuccessPage(request, response);
			}
			// Write the workbook to the user as an Excel file
			sendWorkbookToUser(workbook, response, "MetaData_Template");

		} catch (Exception e) {
			logger.error("Exception at downloadMDTemplate Method - " + e.getMessage());
			LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfail");
			forwardToSuccessPage(request, response);
			// Both the failure path and the normal path return null, so no view name is resolved.
			return null;
		} finally {
			if (printWriter != null) {
				printWriter.close();
			}

			if (outputStreamWriter != null) {
				outputStreamWriter.close();
			}

		}
		return null;
	}

	/**
	 * Send workbook to user.
	 *
	 * @param workbook            the workbook
	 * @param httpServletResponse the response
	 * @param fileName            the file name
	 */
	private static void sendWorkbookToUser(Workbook workbook, HttpServletResponse httpServletResponse, String fileName) {
		// The temp file name is made unique only by the current millisecond, so two downloads in
		// the same millisecond would share one file.
		String tempFileName = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH+ System.currentTimeMillis() + ".xlsx");

		try (OutputStream fileOutputStream = Files.newOutputStream(Paths.get(tempFileName))) {
			// The workbook is written to disk first and then streamed back in 1024-byte chunks, so
			// the response never holds the whole file in one buffer.
			workbook.write(fileOutputStream);

			try (InputStream inputStream = Files.newInputStream(Paths.get(tempFileName))) {
				byte[] bytesIn = new byte[1024];

				try (DataInputStream dataInputStream = new DataInputStream(inputStream)) {
					// The download file name and headers must be set before the first byte is
					// written, because writing may commit the response.
					TextUtil.setFileNameToResponse(httpServletResponse, fileName, "xlsx");

					int read;
					while ((read = dataInputStream.read(bytesIn)) != -1) {
						httpServletResponse.getOutputStream().write(bytesIn, 0, read);
					}
				}
			}
		} catch (FileNotFoundException e) {
			logger.error("Exception at sendExcelToUser Method - " + e.getMessage());
			// On an I/O error the method returns early, and the temp file is not deleted on that
			// path.
			return;
		} catch (IOException e) {
			logger.error("Exception at sendExcelToUser Method - " + e.getMessage());
			return;
		}

		// The temp file is removed only after a successful copy. A failed delete is logged at
		// debug level and otherwise ignored.
		if (!new File(tempFileName).delete()) {
			logger.debug("Failed to delete file");
		}
	}

	/**
	 * This displays the metadata system upload screen.
	 */
	@GetMapping("/uploadSysMD.erwin")
	public String uploadSysMD(@RequestParam(name = "operation") String operation, @RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "sysName") String sysName, @RequestParam(name = "sysEnvName") String sysEnvName,
			@RequestParam(name = "dbType") String dbType, @RequestParam(name = "fromMetadata") String fromMetadata,
			@RequestParam(name = "sysEnvId") String sysEnvId, @RequestParam(name = "viewType") String viewType) {
		
		request.setAttribute("operation", operation);
		request.setAttribute("systemId", systemId);
		request.setAttribute("sysName", sysName);
		request.setAttribute("sysEnvName", sysEnvName);
		request.setAttribute("dbType", dbType);
		request.setAttribute("fromMetadata", fromMetadata);
		request.setAttribute("sysEnvId", sysEnvId);
		request.setAttribute("viewType", viewType);
		
		return "UploadMetaData";
	}

	/**
	 * Forward to success page.
	 *
	 * @param httpServletRequest  the request
	 * @param httpServletResponse the response
	 */
	private static void forwardToSuccessPage(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		try {
			
			// getSession(false) does not create a session, so this only reads the message from an
			// existing one.
			httpServletRequest.setAttribute("List", LanguageUtil.getLangProperty(httpServletRequest.getSession(false),
					"com.ads.mm.stb.alert.docsuccessattach"));
			// The page path is relative, so it resolves against the current request's path.
			RequestDispatcher requestDispatcher = httpServletRequest.getRequestDispatcher("Successpage.jsp?option=exp");
			requestDispatcher.forward(httpServletRequest, httpServletResponse);

		} catch (ServletException e) {
			logger.error("Exception at sendResponse Method - " + e.getMessage());
		} catch (IOException e) {
			logger.error("Exception at sendResponse Method - " + e.getMessage());
		}
	}
}
