package com.security;

import com.ads.forms.TableClassForm;
import java.util.ArrayList;
import java.util.List;

/**
 * The table classes offered by the table forms, as rows of id and name.
 */
public class TableClassLookup {

	/**
	 * Each row is {table class id, table class name}, in the order the provider lists the forms.
	 */
	public static List<Object[]> getTableClasses() {
		List<Object[]> rows = new ArrayList<>();
		for (TableClassForm form : new ClassNameProvider().getTableClassList()) {
			rows.add(new Object[] { form.getTableClassId(), form.getTableClassName() });
		}
		return rows;
	}
}
