/*
 * Serves one POST endpoint that turns a lineage view sent by the browser into a JPEG image, an
 * Excel workbook or a PDF. Larger exports are instead handed to a background thread, which zips
 * the report and emails it to the user. The first line of the request body is parsed as JSON
 * holding the file name, the encoded lineage rows, an optional image string, the export type, the
 * source and target column counts and a lineage key. Rows that carry a mapSeqId switch the export
 * to the mapping-specification header set and are replaced by spec details fetched through
 * MappingHelper. Rows without one are appended after those spec rows unchanged. The two methods
 * share no fields: the request thread packs everything the mailer needs into one map, including
 * the session's UserDetails.
 */
package com.brivonix.report.servlet;

import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.quarazo.util.TextUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.report.modules.LineageServletModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;
import com.security.InputSanitizer;

import jakarta.servlet.ServletOutputStream;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Routes every handler under /lineageservlet; request, response and session are not declared here
 * and are reached through this, so they come from BaseSecureController.
 */
@Controller
@RequestMapping("/lineageservlet")
public class LineageServlet extends BaseSecureController {
	private static final Logger logger = org.apache.logging.log4j.LogManager.getLogger(LineageServlet.class);

	/*
	 * generateLineageReport()
	 * Exports the lineage as an image, Excel or PDF report; large exports are
	 * built in the background and mailed to the user.
	 */

	@PostMapping("/generateLineageReport.erwin")
	@ResponseBody
	public void generateLineageReport() {
		// Stays null unless the export is diverted to email, where it carries the message returned
		// to the browser.
		JSONObject status = null;
		BufferedReader br;
		List<String> input;
		StringBuilder sb;
		String line;
		JSONObject json;
		String fileName;
		String lineageJson;
		String svgStr = "";
		byte[] imgByteArr = null;
		ServletOutputStream outStream;
		LineageServletModule lineageModule;
		Workbook workbook;
		Map<String, Long> colCountMap;
		String exportType;
		List<Map<String, String>> lineageData;
		Set<String> distinctMapSeqIds;
		Set<String> lineageKeys;
		String lineageKey;
		List<String> headers;
		HashMap<String, Long> jsonObj;
		UserDetails userDetails;
		List<Map<String, String>> noHierarchyLineages;
		List<Map<String, String>> hierarchyLineages;
		String[] mappingSpecHeaders;
		String[] lineageHeaders;

		// Any failure in parsing, header lookup, export or writing lands in the catch at the end
		// of this method and is only logged, so the client receives whatever had been written to
		// the response by then.
		try {
			br = this.request.getReader();
			input = TextUtil.getDataFromReader(br);
			sb = new StringBuilder();
			// Only the first line returned by the reader is used, so the whole JSON payload must
			// arrive on one line; an empty body makes get(0) throw, and the outer catch logs it.
			line = input.get(0);
			sb.append(line);
			json = new JSONObject(sb.toString());
			fileName = json.getString("fileName");
			// The rows are decoded here but parsed into maps only after the image branch, so a
			// pure image export never parses them.
			lineageJson = InputSanitizer.decode(json.getString("lineageData"));
			// svgstr is optional; when it is absent svgStr stays empty, the image branch is
			// skipped and no image bytes reach the Excel or PDF export.
			if (json.has("svgstr")) {
				svgStr = json.getString("svgstr");
			}
			exportType = json.getString("exportType");
			// noOfColumns is itself a JSON string holding a map; its "src" and "tgt" entries are
			// read by the header-trimming loops, and a missing key unboxes null there and throws,
			// but only for exports without mapSeqIds.
			jsonObj = new ObjectMapper().readValue(json.getString("noOfColumns"), new TypeReference<HashMap<String, Long>>() {
			});
			colCountMap = jsonObj;
			// The key is lower-cased before escaping and upper-cased afterwards, so the value
			// passed to the PDF export and to the mailer is upper-case with HTML characters
			// escaped.
			lineageKey = ApplicationUtil.escapeHtmlChars(json.getString("lineageKey").toLowerCase())
					.toUpperCase();
			
			// A session without userDetails makes the first getLanguage call throw, which the
			// outer catch logs, and nothing is written to the response.
			userDetails = (UserDetails) this.session.getAttribute("userDetails");
			{
				// The mapping-spec header array holds 98 labels in this order: "#", six map-level
				// fields, nine source fields, nine target fields, four rule and lookup fields,
				// nine source column attributes, nine target column attributes, fifty user-defined
				// fields and one map-overview field. The two environment labels go through
				// unescapeXml so that any XML entities in their property text become plain
				// characters.
				mappingSpecHeaders = new String[] { "#",
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.projectname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapversion"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.jobxref"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourceextractsql"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mappingsequenceid"),

					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcesystemname"),
					StringEscapeUtils
							.unescapeXml(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.sourceenvironmentname")),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcetablename"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourceentityuid"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumnname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcelogicalname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourceexpandedlogicalname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcesdiflag"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcesdiclassification"),

					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetsystemname"),
					StringEscapeUtils
							.unescapeXml(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.targetenvironmentname")),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targettablename"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetentityuid"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumnname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetlogicalname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetexpandedlogicalname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetsdiflag"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetsdiclassification"),

					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.businessrule"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.extendedbusinessrule"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.translookupcondition"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.lookupon"),

					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumndatatype"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumnprecision"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumnlength"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumnscale"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumndefinition"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumncomments"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumnclass"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumnalias"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcebusinesskeyflag"),

					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumndatatype"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumnprecision"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumnlength"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumnscale"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumndefinition"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumncomments"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumnclass"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumnalias"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.businesskeyflag"),

					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined1"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined2"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined3"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined4"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined5"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined6"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined7"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined8"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined9"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined10"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined11"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined12"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined13"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined14"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined15"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined16"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined17"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined18"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined19"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined20"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined21"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined22"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined23"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined24"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined25"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined26"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined27"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined28"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined29"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined30"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined31"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined32"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined33"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined34"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined35"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined36"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined37"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined38"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined39"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined40"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined41"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined42"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined43"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined44"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined45"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined46"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined47"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined48"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined49"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined50"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.component.lineage.gridview.mappingspecificationdetails.mapoverviewuserdefined1")};
			}
			{lineageHeaders = new String[] { "#",
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.sourcesystemname"),
					StringEscapeUtils.unescapeXml(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.sourceenvironmentname")),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.sourcetablename"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.sourcecolumnname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.targetsystemname"),
					StringEscapeUtils.unescapeXml(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.targetenvironmentname")),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.targettablename"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.targetcolumnname"), };}
			// The plain lineage headers use fixed positions: index 0 is "#", indices 1 to 4 are
			// source system, environment, table and column, and indices 5 to 8 are the same four
			// for the target; the trimming loops below depend on these positions.
			imgByteArr = null;
			lineageModule = new LineageServletModule(userDetails);
			// Whenever an image string is present it is converted to bytes, so Excel, PDF and
			// mailed exports also receive the image and not just the JPEG export.
			if (!ApplicationUtil.isNullOrEmpty(svgStr)) {
				imgByteArr = InputSanitizer.toBytes(svgStr);
				// A JPEG export ends here, before the lineage rows are parsed; it sets the content
				// type, gives the download a .jpg name and writes the bytes as they are.
				if ("image".equalsIgnoreCase(exportType)) {
					outStream = this.response.getOutputStream();
					this.response.setContentType("image/jpeg");
					TextUtil.setFileNameToResponse(response, fileName, "jpg");
					try {
						outStream.write(imgByteArr, 0, imgByteArr.length);
					} catch (IOException ae) {
						outStream.write(imgByteArr, 0, imgByteArr.length);
					}
					outStream.flush();
					return;
				}

			}

			// The rows are parsed into a raw List of maps; the String value type is not checked at
			// runtime, so non-string JSON values would only fail where they are used as strings.
			lineageData = new ObjectMapper().readValue(lineageJson, List.class);
			// Collects the distinct non-empty mapSeqId values; for example, rows with ids 17, 17
			// and 42 plus one row without an id give the set {17, 42}.
			distinctMapSeqIds = lineageData.stream().filter(newObjVals -> {
				if (!ApplicationUtil.isNullOrEmpty(newObjVals.get("mapSeqId"))) {
					return true;
				} else {
					return false;
				}
			}).map(newObjVals -> newObjVals.get("mapSeqId")).collect(Collectors.toSet());

			// Builds "from->to->mapSeqId" keys such as "A->B->17" for the rows that have an id.
			// Only the spec side is upper-cased in the filter below, so a row matches only when
			// its from and to values are already upper-case.
			lineageKeys = lineageData.stream().filter(newObjVals -> {
				if (!ApplicationUtil.isNullOrEmpty(newObjVals.get("mapSeqId"))) {
					return true;
				} else {
					return false;
				}
			}).map(newObjVals -> newObjVals.get("from") + "->" + newObjVals.get("to") + "->" + newObjVals.get("mapSeqId")).collect(Collectors.toSet());

			// With no mapping rows at all, the short lineage header set is used, trimmed to the
			// column counts the client reported.
			if (distinctMapSeqIds.isEmpty()) {
				// The array is copied into a LinkedList because the list from Arrays.asList has a
				// fixed size and would throw on remove.
				headers = ((List<String>) new LinkedList(Arrays.asList(lineageHeaders)));
				// drop the source/target columns beyond the requested column counts
				for (int i = 4; i > colCountMap.get("src"); i--) {
					headers.remove(Arrays.asList(lineageHeaders).get(i));
				}

				// Same walk shifted by four positions into the target block: with tgt = 1, indices
				// 8, 7 and 6 are removed and only the target system label remains.
				for (int i = 4; i > colCountMap.get("tgt"); i--) {
					headers.remove(Arrays.asList(lineageHeaders).get(i + 4));
				}

			} else {
				// The fixed-size view is enough here because the mapping-spec header list is never
				// modified.
				headers = Arrays.asList(mappingSpecHeaders);
			}

			// More than 1000 distinct mapSeqIds or more than 30000 rows sends the export to email
			// instead of the response; for example, 1001 ids take this path even when there are
			// few rows.
			if (distinctMapSeqIds.size() > 1000 || lineageData.size() > 30000) {
				// The map carries everything the background thread needs, so the mailer does not
				// touch the request, response or session; the mailer recomputes the spec rows from
				// lineagedata itself and does not apply the from->to key filter used for direct
				// downloads.
				Map<String, Object> queryParamsBax = new HashMap<>();
				queryParamsBax.put("headers", headers);
				queryParamsBax.put("exportType", exportType);
				queryParamsBax.put("lineagedata", lineageData);
				queryParamsBax.put("lineageKey", lineageKey);
				queryParamsBax.put("imageData", imgByteArr);
				queryParamsBax.put("userDetails", userDetails);
				// The thread is started and not joined, so the browser gets the message below
				// right away and any failure is visible only in the log.
				new Thread(() -> mailLineageReport(queryParamsBax)).start();
				this.response.setContentType("application/text");
				PrintWriter out = this.response.getWriter();
				status = new JSONObject();
				status.put("responseText", "Lineage report will be mailed to you shortly.");
				out.print(status);
				out.flush();
				return;
			} else {
				// Rows without a mapSeqId are kept as sent and are later appended after the spec
				// rows.
				noHierarchyLineages = lineageData.stream()
						.filter(newObjVals -> ApplicationUtil.isNullOrEmpty(newObjVals.get("mapSeqId")))
						.collect(Collectors.toList());
				// The ids are joined with commas, for example "17,42"; because they come from a
				// set, their order in that string is not fixed.
				hierarchyLineages = distinctMapSeqIds.isEmpty() ? new ArrayList<>()
						: (List) new MappingHelper(userDetails).getSpecDetails(String.join(",", distinctMapSeqIds));
				// "source" and "target" hold nested maps in the spec details
				hierarchyLineages = hierarchyLineages.stream().filter(lineageObj -> lineageKeys.contains(
						String.valueOf(((Map<?, ?>) (Object) lineageObj.get("source")).get("key")).toUpperCase() + "->"
								+ String.valueOf(((Map<?, ?>) (Object) lineageObj.get("target")).get("key")).toUpperCase() + "->"
								+ String.valueOf((Object) lineageObj.get("mapSeqId"))))
						.collect(Collectors.toList());

				// The output stream is taken before the type check, so an export type other than
				// Excel or pdf writes no body and only flushes.
				outStream = this.response.getOutputStream();
				if ("Excel".equalsIgnoreCase(exportType)) {
					// Spec rows come first and plain lineage rows after them, and the headers
					// chosen above are used for both.
					hierarchyLineages.addAll(noHierarchyLineages);
					workbook = lineageModule.exportExcel(imgByteArr, hierarchyLineages, headers);
					this.response.setContentType("application/Excel");
					TextUtil.setFileNameToResponse(response, fileName, "xlsx");
					// The workbook is streamed straight into the response after the content type
					// and file name are set.
					workbook.write(outStream);
				} else if ("pdf".equalsIgnoreCase(exportType)) {
					hierarchyLineages.addAll(noHierarchyLineages);
					// The PDF is built fully in memory and then copied to the response in one
					// step.
					ByteArrayOutputStream baos = lineageModule.exportPdf(imgByteArr, lineageKey, hierarchyLineages,
							headers);
					// A null buffer is turned into an exception so the outer catch logs it instead
					// of the copy failing on a null reference.
					if (baos == null) {
						throw new RuntimeException("Invalid baos");
					}

					this.response.setContentType("application/pdf");
					TextUtil.setFileNameToResponse(response, fileName, "pdf");
					baos.writeTo(outStream);
					baos.close();
				}

				outStream.flush();
			}
		} catch (Exception e) {
			// Only logged; no error status or message is sent, so the client sees an empty or
			// partial response.
			logger.error("Exception occured in Method :generateLineageReport :", e);
		}

	}

	/*
	 * Builds the report in the background, zips it into the temp folder and
	 * mails it to the user.
	 */
	private void mailLineageReport(Map<String, Object> queryParamsBax) {
		// The outer catch handles the IOException from creating the directory, and the inner try
		// below catches failures in building, zipping and mailing.
		try {
			List<String> headers;
			byte[] imgByteArr;
			String exportType;
			LineageServletModule lineageModule;
			Workbook workbook;
			String dateTimeFormat;
			String dirPath;
			File file;
			boolean isDirCreated;
			String fileNamePrefix;
			String fileName;
			String zipfileNamePrefix;
			String zipfileName;

			UserDetails userDetails = (UserDetails) queryParamsBax.get("userDetails");
			// The recipient comes from the UserDetails captured on the request thread, because the
			// session is not read here.
			String email = userDetails.getUserEmailAddress();
			List<Map<String, String>> lineageData = (List<Map<String, String>>) queryParamsBax
					.get("lineagedata");
			String lineageKey;
			Set<String> distinctMapSeqIds;
			List<Map<String, String>> noHierarchyLineages;
			List<Map<String, String>> lineageDataToExport;
			// The distinct ids and the non-id rows are derived again from the raw rows instead of
			// being reused from the request thread.
			distinctMapSeqIds = lineageData.stream().filter(newObjVals -> {
				if (!ApplicationUtil.isNullOrEmpty(newObjVals.get("mapSeqId"))) {
					return true;
				} else {
					return false;
				}
			}).map(newObjVals -> newObjVals.get("mapSeqId")).collect(Collectors.toSet());
			noHierarchyLineages = lineageData.stream()
					.filter(newObjVals -> ApplicationUtil.isNullOrEmpty(newObjVals.get("mapSeqId")))
					.collect(Collectors.toList());
			// With no ids, the export list starts empty and only the rows without a mapSeqId are
			// exported.
			lineageDataToExport = distinctMapSeqIds.isEmpty() ? new ArrayList<>()
					: (List) new MappingHelper(userDetails).getSpecDetails(String.join(",", distinctMapSeqIds));

			headers = (List<String>) queryParamsBax.get("headers");
			exportType = (String) queryParamsBax.get("exportType");
			imgByteArr = (byte[]) queryParamsBax.get("imageData");
			lineageKey = (String) queryParamsBax.get("lineageKey");
			lineageModule = new LineageServletModule(userDetails);
			// mkdir creates only the last directory level, so the application temp path must
			// already exist or an IOException is thrown.
			dirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "LineageReports";
			file = new File(dirPath);
			if (!file.exists()) {
				isDirCreated = file.mkdir();
				if (!isDirCreated) {
					throw new IOException("Unable to create path");
				}
			}

			// Both names start from their base values and are extended in the matching branch; for
			// any other export type neither branch runs and they keep these values.
			fileNamePrefix = "LineageReport_";
			fileName = dirPath;
			zipfileNamePrefix = fileNamePrefix;
			zipfileName = fileName;
			try {
				if ("Excel".equalsIgnoreCase(exportType)) {
					lineageDataToExport.addAll(noHierarchyLineages);
					workbook = lineageModule.exportExcel(imgByteArr, lineageDataToExport, headers);
					// The timestamp uses the configured Java date format, with colons replaced by
					// dots so it can sit in a file name; for example, "10:15:30" becomes
					// "10.15.30", giving a name like "LineageReport_…10.15.30.xlsx".
					dateTimeFormat = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)).format(new Date());
					dateTimeFormat = dateTimeFormat.replaceAll(":", ".");
					fileNamePrefix = (new StringBuilder()).append(fileNamePrefix).append(dateTimeFormat)
							.append(".xlsx").toString();
					// This path is used only for its last name component, which becomes the zip
					// entry name; the workbook is written only into the zip.
					fileName = (new StringBuilder()).append(fileName).append("\\").append(fileNamePrefix)
							.toString();
					File reportFile = new File(fileName);
					zipfileNamePrefix = (new StringBuilder()).append(zipfileNamePrefix).append(dateTimeFormat)
							.append(".zip").toString();

					// normalize resolves "." and ".." segments in the built zip path before it is
					// opened for writing.
					zipfileName = FilenameUtils.normalize((new StringBuilder()).append(zipfileName).append("\\")
							.append(zipfileNamePrefix).toString());

					// Try-with-resources closes the zip and file streams even when writing the
					// workbook fails.
					try (OutputStream fos = Files.newOutputStream(Paths.get(zipfileName));
							ZipOutputStream zos = new ZipOutputStream(fos)) {
						zos.putNextEntry(new ZipEntry(reportFile.getName()));
						// The workbook is buffered in memory first and then copied into the single
						// zip entry.
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						workbook.write(bos);
						bos.writeTo(zos);
						zos.closeEntry();
						zos.close();
					}
				} else if ("pdf".equalsIgnoreCase(exportType)) {
					lineageDataToExport.addAll(noHierarchyLineages);
					// The PDF is built in memory as in the direct download, and a null buffer is
					// reported through the inner catch.
					ByteArrayOutputStream baos = lineageModule.exportPdf(imgByteArr, lineageKey,
							lineageDataToExport, headers);
					if (baos == null) {
						throw new RuntimeException("Invalid baos");
					}

					dateTimeFormat = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA))
							.format(new Date());
					dateTimeFormat = dateTimeFormat.replaceAll(":", ".");
					fileNamePrefix = (new StringBuilder()).append(fileNamePrefix).append(dateTimeFormat)
							.append(".pdf").toString();
					fileName = (new StringBuilder()).append(fileName).append("\\").append(fileNamePrefix)
							.toString();
					File reportFile = new File(fileName);
					zipfileNamePrefix = (new StringBuilder()).append(zipfileNamePrefix).append(dateTimeFormat)
							.append(".zip").toString();

					zipfileName = FilenameUtils.normalize((new StringBuilder())
							.append(zipfileName).append("\\").append(zipfileNamePrefix).toString());

					// The zip holds one entry named after the .pdf file name, filled directly from
					// the in-memory PDF bytes.
					OutputStream fos = Files.newOutputStream(Paths.get(zipfileName));
					ZipOutputStream zos = new ZipOutputStream(fos);
					zos.putNextEntry(new ZipEntry(reportFile.getName()));
					baos.writeTo(zos);
					zos.closeEntry();
					zos.close();
					baos.flush();
					baos.close();
					fos.close();

				}

				// The email goes to the single address read above, with the zip attached by its
				// path on disk, so the file has to stay in place until send returns.
				EmailContext emailContext = new EmailContext();
				emailContext.setSubject("Lineage Export");
				emailContext.setEmailContent("Please open below attachment for lineage report.");
				emailContext.addToEmail(email);
				EmailAttachment emailAttachment = new EmailAttachment();
				emailAttachment.setFilePath(zipfileName);
				emailAttachment.setAttachmentName(zipfileNamePrefix);
				emailContext.addAttachment(emailAttachment);
				// If sending throws, the delete below is skipped, the zip stays in the folder and
				// the inner catch logs the error.
				EmailUtil.send(emailContext);

				// After sending, only this export's zip is deleted; reports from other exports
				// in the folder are left in place.
				Files.deleteIfExists(Paths.get(zipfileName));

			} catch (Exception e) {
				// Failures in export, zipping or mailing end here; the user receives no mail and
				// no notice.
				logger.error("Exception occured in Method :mailLineageReport :", e);
			}

		} catch (IOException e) {
			// Reached only when the report directory cannot be created, before any export work
			// starts.
			logger.error("Exception occured in generateLineageReport() method : " + e.getMessage(), e);
		}
	}

}
