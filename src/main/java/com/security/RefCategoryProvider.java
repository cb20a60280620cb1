package com.security;

import java.util.List;

import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.util.RequestStatus;

/** The folders of reference tables and the users assigned to them, as the reference data screens use them. */
public interface RefCategoryProvider {

	RequestStatus addCategory(ReferenceCategory category);

	boolean checkNameAvailable(ReferenceCategory category);

	/**
	 * oldName is the folder's current name, which does not count as taken.
	 */
	boolean checkNameChange(ReferenceCategory category, String oldName);

	ReferenceCategory getCategoryNameAndDesc(ReferenceCategory category);

	boolean updateCategory(ReferenceCategory category);

	RequestStatus assignUsers(ReferenceCategory category);

	/**
	 * The answer is a status, not a boolean.
	 */
	RequestStatus isUserAssigned(ReferenceCategory category);

	List<ReferenceCategory> getCategories();

	List<ReferenceCategory> getAllCategories();
}
