package com.brivonix.report.modules;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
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
import java.util.List;
import java.util.Map;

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
 * A row's cells are its values in order, a nested map (the source or target of a specification
 * row) giving its values in turn.
 */
public class LineageServletModule {

	private static final Logger logger = LogManager.getLogger(LineageServletModule.class);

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
		int rowIndex = 1;
		for (Map<String, String> row : rows) {
			List<String> cells = cellValues(row);
			Row sheetRow = sheet.createRow(rowIndex++);
			for (int i = 0; i < headers.size() && i < cells.size(); i++) {
				sheetRow.createCell(i).setCellValue(cells.get(i));
			}
		}
		int pictureType = poiPictureType(imageBytes);
		if (pictureType >= 0) {
			Sheet diagram = workbook.createSheet("Lineage Diagram");
			int pictureIndex = workbook.addPicture(imageBytes, pictureType);
			Drawing<?> drawing = diagram.createDrawingPatriarch();
			ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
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
				image.scaleToFit(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(),
						document.getPageSize().getHeight() / 2);
				document.add(image);
			}
			if (!headers.isEmpty()) {
				PdfPTable table = new PdfPTable(headers.size());
				table.setWidthPercentage(100);
				table.setSpacingBefore(10);
				table.setHeaderRows(1);
				for (String header : headers) {
					PdfPCell cell = new PdfPCell(new Phrase(header, headerFont));
					cell.setBackgroundColor(new BaseColor(39, 170, 225));
					table.addCell(cell);
				}
				for (Map<String, String> row : rows) {
					List<String> cells = cellValues(row);
					for (int i = 0; i < headers.size(); i++) {
						table.addCell(new Phrase(i < cells.size() ? cells.get(i) : "", dataFont));
					}
				}
				document.add(table);
			}
			document.close();
			return baos;
		} catch (DocumentException | IOException e) {
			logger.error("Exception in exportPdf for user " + (userDetails == null ? "" : userDetails.getUserId()), e);
			return null;
		}
	}

	/** The row's values in order; a nested map gives its own values in order. */
	@SuppressWarnings("unchecked")
	private static List<String> cellValues(Map<String, ?> row) {
		List<String> cells = new ArrayList<>();
		for (Object value : row.values()) {
			if (value instanceof Map) {
				cells.addAll(cellValues((Map<String, ?>) value));
			} else {
				cells.add(value == null ? "" : String.valueOf(value));
			}
		}
		return cells;
	}

	/** POI's picture type of raster image bytes; -1 for none (absent, SVG or other). */
	private static int poiPictureType(byte[] bytes) {
		if (bytes == null || bytes.length < 4) {
			return -1;
		}
		if ((bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
			return Workbook.PICTURE_TYPE_PNG;
		}
		if ((bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) {
			return Workbook.PICTURE_TYPE_JPEG;
		}
		return -1;
	}
}
