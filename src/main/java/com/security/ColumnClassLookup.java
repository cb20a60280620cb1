package com.security;

import com.ads.forms.ColumnClassForm;
import java.util.ArrayList;
import java.util.List;

/**
 * The column classes offered by the column forms, as rows of id and name.
 */
public class ColumnClassLookup {

	/**
	 * Each row is { id, name }. If the query fails, the manager logs it and returns only the rows
	 * read before the failure, possibly none.
	 */
	public static List<Object[]> getColumnClasses() {
		List<Object[]> rows = new ArrayList<>();
		for (ColumnClassForm form : new ColumnClassManager().getColumnClasses()) {
			rows.add(new Object[] { form.getColumnClassId(), form.getColumnClassName() });
		}
		return rows;
	}
}
