package com.brivonix.report.modules;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The lineage grid's export: its rows (one map a row, as the lineage screen or the mapping
 * specification details give them) under the grid's headers, with the lineage picture when it is
 * a raster image (PNG or JPEG; an SVG picture is only exported as the image itself).
 * The first column ("#") numbers the rows. A specification row (its source, target and
 * transformation) gives each header the value the header names; a lineage grid row gives its
 * values in order.
 */
public class LineageServletModule {

	private static final Logger logger = LogManager.getLogger(LineageServletModule.class);

	/**
	 * Prefix of the language keys; label() appends a column key such as "mapname" to read that
	 * header's text.
	 */
	private static final String LABELS = "com.ads.component.lineage.gridview.mappingspecificationdetails.";

	/**
	 * The specification export's columns after "#" (LineageServlet's headers, by language key), each with where a
	 * specification row holds its value: the key of its transformation's label, or the source's or target's
	 * property ("source.Table Name"), or the row's sequence id.
	 */
	private static final String[][] SPEC_COLUMNS = { { "projectname", "projectname" }, { "mapname", "mapname" },
			{ "mapversion", "mapspecversion" }, { "jobxref", "job_xref" }, { "sourceextractsql", "sourceextractsql" },
			{ "mappingsequenceid", "mapSeqId" }, { "sourcesystemname", "source.System Name" },
			{ "sourceenvironmentname", "source.Environment Name" }, { "sourcetablename", "source.Table Name" },
			{ "sourceentityuid", "source.Entity Uid" }, { "sourcecolumnname", "source.Column Name" },
			{ "targetsystemname", "target.System Name" }, { "targetenvironmentname", "target.Environment Name" },
			{ "targettablename", "target.Table Name" }, { "targetentityuid", "target.Entity Uid" },
			{ "targetcolumnname", "target.Column Name" }, { "businessrule", "businessrule" },
			{ "extendedbusinessrule", "extendedbusinessrule" }, { "translookupcondition", "translookupcondition" },
			{ "lookupon", "lookupon" }, { "sourcecolumndatatype", "source.Column Data Type" },
			{ "sourcecolumnprecision", "source.Column Precision" }, { "sourcecolumnlength", "source.Column Length" },
			{ "sourcecolumnscale", "source.Column Scale" }, { "sourcecolumndefinition", "source.Column Definition" },
			{ "sourcecolumncomments", "source.Column Comments" }, { "sourcecolumnclass", "source.Column Class" },
			{ "sourcecolumnalias", "source.Column Alias" }, { "sourcebusinesskeyflag", "source.Business Key Flag" },
			{ "targetcolumndatatype", "target.Column Data Type" }, { "targetcolumnprecision", "target.Column Precision" },
			{ "targetcolumnlength", "target.Column Length" }, { "targetcolumnscale", "target.Column Scale" },
			{ "targetcolumndefinition", "target.Column Definition" }, { "targetcolumncomments", "target.Column Comments" },
			{ "targetcolumnclass", "target.Column Class" }, { "targetcolumnalias", "target.Column Alias" },
			{ "businesskeyflag", "target.Business Key Flag" }, { "mapoverviewuserdefined1", "mapoverviewuserdefined1" } };

	/**
	 * label() reads the language from here, so specification rows need it non-null; only
	 * exportPdf's log line tolerates null.
	 */
	private final UserDetails userDetails;

	public LineageServletModule(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** A workbook with the sheet "Lineage" (headers, then the rows) and, for a raster picture, the sheet "Lineage Diagram". */
	public Workbook exportExcel(byte[] imageBytes, List<Map<String, String>> rows, List<String> headers) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Lineage");
		CellStyle headerStyle = workbook.createCellStyle();
		org.apache.poi.ss.usermodel.Font headerFont = workbook.createFont();
		headerFont.setBold(true);
		headerStyle.setFont(headerFont);
		Row headerRow = sheet.createRow(0);
		for (int i = 0; i < headers.size(); i++) {
			headerRow.createCell(i).setCellValue(headers.get(i));
			headerRow.getCell(i).setCellStyle(headerStyle);
		}
		// Row 0 holds the headers, so data rows start at 1, and each row's sheet index doubles as
		// its "#" number.
		int rowIndex = 1;
		for (Map<String, String> row : rows) {
			List<String> cells = cellValues(row, headers, rowIndex);
			Row sheetRow = sheet.createRow(rowIndex++);
			// A grid row may give more values than there are headers; the extra values are
			// dropped, and missing ones leave cells empty.
			for (int i = 0; i < headers.size() && i < cells.size(); i++) {
				sheetRow.createCell(i).setCellValue(cells.get(i));
			}
		}
		// The diagram sheet exists only for PNG or JPEG bytes; with an SVG picture or none, the
		// workbook has the one sheet.
		int pictureType = poiPictureType(imageBytes);
		if (pictureType >= 0) {
			Sheet diagram = workbook.createSheet("Lineage Diagram");
			int pictureIndex = workbook.addPicture(imageBytes, pictureType);
			Drawing<?> drawing = diagram.createDrawingPatriarch();
			ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
			// The picture is anchored at A1; resize() then stretches the anchor to the picture's
			// own size.
			anchor.setCol1(0);
			anchor.setRow1(0);
			drawing.createPicture(anchor, pictureIndex).resize();
		}
		return workbook;
	}

	/** A PDF with the lineage key as its title, the raster picture if any, and the rows under the headers; null when it can't be made. */
	public ByteArrayOutputStream exportPdf(byte[] imageBytes, String lineageKey, List<Map<String, String>> rows,
			List<String> headers) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Document document = new Document(PageSize.A4.rotate());
		try {
			PdfWriter.getInstance(document, baos);
			document.open();
			Font titleFont = ApplicationUtil.getUnicodeFont(12, Font.BOLD, BaseColor.BLACK);
			Font headerFont = ApplicationUtil.getUnicodeFont(8, Font.BOLD, BaseColor.WHITE);
			Font dataFont = ApplicationUtil.getUnicodeFont(7, Font.NORMAL, BaseColor.BLACK);
			document.add(new Paragraph(lineageKey == null ? "" : lineageKey, titleFont));
			if (poiPictureType(imageBytes) >= 0) {
				Image image = Image.getInstance(imageBytes);
				// Fits the picture into the width between the margins and half the page height,
				// keeping its aspect ratio.
				image.scaleToFit(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(),
						document.getPageSize().getHeight() / 2);
				document.add(image);
			}
			// PdfPTable needs at least one column, so with no headers the PDF holds only the title
			// and picture, and no rows.
			if (!headers.isEmpty()) {
				PdfPTable table = new PdfPTable(headers.size());
				table.setWidthPercentage(100);
				table.setSpacingBefore(10);
				// The header row repeats at the top of every page the table spans.
				table.setHeaderRows(1);
				for (String header : headers) {
					PdfPCell cell = new PdfPCell(new Phrase(header, headerFont));
					cell.setBackgroundColor(new BaseColor(39, 170, 225));
					table.addCell(cell);
				}
				int rowNumber = 1;
				for (Map<String, String> row : rows) {
					List<String> cells = cellValues(row, headers, rowNumber++);
					// Always adds exactly headers.size() cells, padding with "" and ignoring
					// extras, so no row spills into the next table row.
					for (int i = 0; i < headers.size(); i++) {
						table.addCell(new Phrase(i < cells.size() ? cells.get(i) : "", dataFont));
					}
				}
				document.add(table);
			}
			// close() finishes writing the PDF into baos; the bytes are incomplete before it.
			document.close();
			return baos;
		} catch (DocumentException | IOException e) {
			logger.error("Exception in exportPdf for user " + (userDetails == null ? "" : userDetails.getUserId()), e);
			return null;
		}
	}

	/** The row's cells under the headers: its number, then its values. */
	@SuppressWarnings("unchecked")
	private List<String> cellValues(Map<String, ?> row, List<String> headers, int rowNumber) {
		List<String> cells = new ArrayList<>();
		// Cell 0 is the row number, under the "#" header.
		cells.add(String.valueOf(rowNumber));
		// A row is a specification row only when its "transformation" entry is a map; the declared
		// String values don't stop nested maps from being stored there.
		if (!(row.get("transformation") instanceof Map)) {
			// Grid rows give their values in the map's iteration order, not matched by header
			// name, so the map must iterate in column order.
			for (Object value : row.values()) {
				cells.add(value == null ? "" : String.valueOf(value));
			}
			return cells;
		}
		// Keyed by translated header text, so the headers must be those texts for anything to
		// match; if two keys translate alike, the later column wins.
		Map<String, String> values = new HashMap<>();
		for (String[] column : SPEC_COLUMNS) {
			values.put(label(column[0]), specValue(row, column[1]));
		}
		// The user-defined columns mapspecuserdefined1 to mapspecuserdefined50 are read from the
		// transformation like any other label key.
		for (int i = 1; i <= 50; i++) {
			values.put(label("mapspecuserdefined" + i), specValue(row, "mapspecuserdefined" + i));
		}
		// Starts at 1 because header 0 is "#"; a header with no known column gives an empty cell.
		for (int i = 1; i < headers.size(); i++) {
			String value = values.get(headers.get(i));
			cells.add(value == null ? "" : value);
		}
		return cells;
	}

	/** Where a specification row holds a column's value (see SPEC_COLUMNS); "" where it holds none. */
	@SuppressWarnings("unchecked")
	private String specValue(Map<String, ?> row, String path) {
		Object value;
		if ("mapSeqId".equals(path)) {
			value = row.get("mapSeqId");
		} else if (path.startsWith("source.") || path.startsWith("target.")) {
			// Both prefixes are six letters, so substring(0, 6) gives "source" or "target" and
			// substring(7) the property: "source.Table Name" reads source, "Table Name".
			Map<String, ?> end = (Map<String, ?>) row.get(path.substring(0, 6));
			String property = path.substring(7);
			// Technical properties win; businessProps is read only when the technical value is
			// null, and a missing side gives "".
			value = end == null ? null : ((Map<String, ?>) end.get("techProperties")).get(property);
			if (value == null && end != null) {
				value = ((Map<String, ?>) end.get("businessProps")).get(property);
			}
		} else {
			// The transformation map is keyed by the translated label, so this lookup follows the
			// user's language.
			value = ((Map<String, ?>) row.get("transformation")).get(label(path));
		}
		return value == null ? "" : String.valueOf(value);
	}

	/** A column's header in the user's language, as LineageServlet writes it. */
	private String label(String key) {
		// XML entities in the language text are decoded, so "A &amp; B" becomes "A & B", as in the
		// header.
		return StringEscapeUtils.unescapeXml(LanguageUtil.getLangProperty(userDetails.getLanguage(), LABELS + key));
	}

	/** POI's picture type of raster image bytes; -1 for none (absent, SVG or other). */
	private static int poiPictureType(byte[] bytes) {
		// Fewer than four bytes can't hold the PNG signature checked below.
		if (bytes == null || bytes.length < 4) {
			return -1;
		}
		// Java bytes are signed, so 0x89 and 0xFF must be masked; unmasked, bytes[0] would read
		// -119 and never equal 0x89.
		if ((bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
			return Workbook.PICTURE_TYPE_PNG;
		}
		// JPEG data starts with the marker FF D8.
		if ((bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) {
			return Workbook.PICTURE_TYPE_JPEG;
		}
		return -1;
	}
}
