package com.security;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Cell styles of the glossary's Excel exports; the header style is the one the business term
 * export uses (BusinessTermDao.createHeaderStyle).
 */
public class CellStyleFactory {

	/**
	 * Static methods only.
	 */
	private CellStyleFactory() {
	}

	/**
	 * Delegates, so these exports share the business term export's header look.
	 */
	public static CellStyle createHeaderStyle(Workbook workbook) {
		return BusinessTermDao.createHeaderStyle(workbook);
	}
}
