/*
 * Builds a three-level catalog chain under one catalog type and checks CategoryLoader against it.
 * A name counts as taken under its parent regardless of case, unless the check excludes the
 * catalog itself. Sub-catalog listing returns direct children by default, or all descendants with
 * SUB_CATALOGS. Deleting the top catalog leaves none of the three rows, checked by SQL count.
 */
package com.security;

import static com.security.RolePermissionRulesTest.column;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.APIConstants;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.spring.WebAppTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** CategoryLoader's catalog rules: a name once under a parent and type, sub catalogs direct or all, deletion with the sub catalogs. */
class CatalogRulesTest {

	/**
	 * Catalog type passed to every insert and name check in this test.
	 */
	private static final int TYPE = 990901;

	/**
	 * Parent 0 makes a top-level catalog. The id is read from the form after the insert.
	 */
	private static int catalog(final String name, final int parent) {
		final BGMCategoryForm form = new BGMCategoryForm();
		form.setCategoryName(name);
		form.setParentCategoryId(parent);
		form.setCategoryDescription("catalog " + name);
		form.setCatalogTypeId(TYPE);
		assertTrue(CategoryLoader.insertCategory(null, false, form).isRequestSuccess(), name);
		return form.getCategoryId();
	}

	/**
	 * Names are sorted and comma-joined so the comparison ignores order. Options 0 gives direct
	 * children only.
	 */
	private static String names(final int parent, final int options) {
		return CategoryLoader.getSubCatalogs(parent, options).stream().map(Catalog::getCatalogName).sorted().collect(Collectors.joining(","));
	}

	@Test
	void aCatalogNameIsTakenOnceUnderItsParentAndItsSubCatalogsGoWithIt() throws Exception {
		final UserDetails user = (UserDetails) WebAppTestSupport.signedIn().getAttribute("userDetails");
		final int top = catalog("F5TopCatalog", 0);
		final int child = catalog("F5ChildCatalog", top);
		catalog("F5GrandChildCatalog", child);

		// The lower-case name still matches "F5ChildCatalog" under top; no catalog is excluded.
		assertTrue(CategoryLoader.isCategoryNameExists("f5childcatalog", String.valueOf(top), null, String.valueOf(TYPE)));
		// Excluding the child's own id leaves no other catalog of that name.
		assertFalse(CategoryLoader.isCategoryNameExists("F5ChildCatalog", String.valueOf(top), String.valueOf(child), String.valueOf(TYPE)));
		// Under child there is only the grandchild, so this name is free there.
		assertFalse(CategoryLoader.isCategoryNameExists("F5ChildCatalog", String.valueOf(child), null, String.valueOf(TYPE)));

		assertEquals("F5ChildCatalog", names(top, 0));
		// SUB_CATALOGS reaches the grandchild as well.
		assertEquals("F5ChildCatalog,F5GrandChildCatalog", names(top, APIConstants.BGMFillOptions.SUB_CATALOGS.toInt()));

		// Deletes by a list holding only the top catalog's id.
		assertTrue(new CategoryLoader(user).deleteCategory(Arrays.asList(String.valueOf(top)), TYPE, new ArrayList<>()));
		// The pattern matches all three names, so a count of 0 shows the child and grandchild were
		// deleted with the top.
		assertEquals("0", column("SELECT COUNT(*) FROM BG_CATEGORIES WHERE CATEGORY_NAME LIKE 'F5%Catalog'"));
	}
}
