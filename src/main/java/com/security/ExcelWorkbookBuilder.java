/*
 * Writes release manager data into a new XLSX workbook, with up to three sheets in the order
 * Projects, Releases, Release Objects. build passes each list to sheet, which skips a null list
 * but still creates a header-only sheet for an empty one. buildReleaseSummary sorts one mixed list
 * by runtime type (RQMProjectForm, Release, everything else) before calling build. For each item,
 * sheet writes a bold header row and then the row that values gives, where the item's type decides
 * the field order. The caller's header arrays must follow that same order, because cells are
 * matched to headers only by position.
 */
package com.security;

import com.ads.requirementsmanager.form.RQMProjectForm;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Release;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The release manager's Excel exports: a sheet of projects, of releases and of release objects,
 * each row the fields the sheet's headers name, in their order.
 */
public class ExcelWorkbookBuilder {

	/** A workbook with a sheet for each list given (none: no sheet). */
	public Workbook build(List<?> projects, List<?> releases, List<?> objects, String[] projectHeaders, String[] releaseHeaders,
			String[] objectHeaders) {
		Workbook workbook = new XSSFWorkbook();
		sheet(workbook, "Projects", projectHeaders, projects);
		sheet(workbook, "Releases", releaseHeaders, releases);
		sheet(workbook, "Release Objects", objectHeaders, objects);
		return workbook;
	}

	/** A workbook of a summary (ReleaseSummaryService): its project, releases and objects on their sheets. */
	public Workbook buildReleaseSummary(List<?> summary, String[] projectHeaders, String[] releaseHeaders, String[] objectHeaders, String mode) {
		List<Object> projects = new ArrayList<>();
		List<Object> releases = new ArrayList<>();
		List<Object> objects = new ArrayList<>();
		// Each item goes into exactly one list. Anything that is neither a project form nor a
		// release counts as a release object.
		for (Object item : summary) {
			(item instanceof RQMProjectForm ? projects : item instanceof Release ? releases : objects).add(item);
		}
		// Any casing of "release" passes null for the projects, so no Projects sheet is made. Any
		// other mode, including null, keeps that sheet even when it would be empty.
		return build("release".equalsIgnoreCase(mode) ? null : projects, releases, objects, projectHeaders, releaseHeaders, objectHeaders);
	}

	private static void sheet(Workbook workbook, String name, String[] headers, List<?> items) {
		if (items == null) {
			return;
		}
		Sheet sheet = workbook.createSheet(name);
		// Every call creates its own bold style and font, so three sheets add three styles to the
		// workbook.
		CellStyle bold = workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setBold(true);
		bold.setFont(font);
		Row header = sheet.createRow(0);
		for (int i = 0; i < headers.length; i++) {
			header.createCell(i).setCellValue(headers[i]);
			header.getCell(i).setCellStyle(bold);
		}
		int rowIndex = 1;
		for (Object item : items) {
			String[] values = values(item);
			Row row = sheet.createRow(rowIndex++);
			// Cells stop at the shorter of the value and header arrays. A release yields 21
			// values, so with 15 headers only the first 15 are written. With more headers than
			// values, the extra columns stay empty.
			for (int i = 0; i < values.length && i < headers.length; i++) {
				row.createCell(i).setCellValue(values[i] == null ? "" : values[i]);
			}
		}
	}

	private static String[] values(Object item) {
		if (item instanceof RQMProjectForm) {
			RQMProjectForm p = (RQMProjectForm) item;
			// There are eleven project values, and positions 3 to 5 are always blank. A project
			// header array therefore needs placeholder headers at those positions to keep the
			// email and audit columns aligned.
			return new String[] { p.getProjectName(), p.getProjectDescription(), p.getResourceDetails().getResourceName(), "",
					"", "", p.getResourceDetails().getResourceEmail(),
					p.getCreatedBy(), p.getCreatedDate(), p.getLastModifiedBy(), p.getLastModifiedDate() };
		}
		if (item instanceof Release) {
			Release r = (Release) item;
			return new String[] { r.getProjectName(), r.getReleaseName(), r.getReleaseDescription(), r.getReleaseDate(), r.getChangeControllNumber(),
					r.getMigrationStatus().getMigrationStatusName(), r.getReleaseOwner(), r.getUserDefinedField1(), r.getUserDefinedField2(),
					r.getUserDefinedField3(), r.getUserDefinedField4(), r.getUserDefinedField5(), r.getUserDefinedField6(), r.getUserDefinedField7(),
					r.getUserDefinedField8(), r.getUserDefinedField9(), r.getUserDefinedField10(), r.getCreatedBy(), r.getCreatedDate(),
					r.getLastModifiedBy(), r.getLastModifiedDate() };
		}
		// This fallback casts any remaining item to MigrationObject and emits thirteen values in a
		// fixed order.
		MigrationObject o = (MigrationObject) item;
		return new String[] { o.getMigrationObjectName(), o.getMigrationObjectVersion(), o.getMigrationStatus().getMigrationStatusName(),
				o.getMigrationObjectType(), o.getLiveDate(), o.getMigrationDate(), o.getMigrationObjectMigrationFrom(), o.getMigrationObjectMigrationTo(),
				o.getOwner(), o.getCreatedBy(), o.getCreatedDate(), o.getLastModifiedBy(), o.getLastModifiedDate() };
	}
}
