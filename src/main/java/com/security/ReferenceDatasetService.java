/*
 * Declares the operations the reference data screens call on reference tables, from naming and
 * versioning through user assignment, validation rules and publishing. Most take a
 * ReferenceDataset as both key and payload; the interface keeps no state and sets no call order
 * itself.
 */
package com.security;

import java.util.List;

import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

/** The reference tables, their versions, users, validations and publications, as the reference data screens use them. */
public interface ReferenceDatasetService {

	ReferenceDataset getReferenceDataset(ReferenceDataset dataset);

	ReferenceDataset getReferenceTableDetails(ReferenceDataset dataset);

	boolean validateDatasetName(ReferenceDataset dataset);

	/**
	 * The prior name comes as its own argument, apart from the dataset being checked.
	 */
	boolean validateEditedDatasetName(ReferenceDataset dataset, String oldName);

	boolean updateLockStatus(ReferenceDataset dataset);

	boolean updateReferenceDataset(ReferenceDataset dataset);

	RequestStatus updateUserDefinedFields(ReferenceDataset dataset);

	String createVersion(ReferenceDataset dataset);

	boolean versionExistingTable(ReferenceDataset dataset);

	/**
	 * Takes target before source, the reverse of copyReferenceTable, so callers must keep the
	 * argument order straight.
	 */
	RequestStatus canCopyReferenceTable(ReferenceDataset target, ReferenceDataset source);

	boolean copyReferenceTable(ReferenceDataset source, ReferenceDataset target);

	/**
	 * Gives a String rather than a boolean, so callers read the outcome from text.
	 */
	String isTableEligibleToDelete(ReferenceDataset dataset, UserDetails userDetails);

	String canDeleteTable(ReferenceDataset dataset, UserDetails userDetails);

	boolean deleteReferenceTable(ReferenceDataset dataset);

	/**
	 * Takes an int id, unlike getPublishedReferenceTables, which takes the category id as a
	 * String.
	 */
	List<String> getCategoryUsers(int categoryId);

	List<String> getTableUsers(int referenceTableId);

	boolean addUsersToTable(ReferenceDataset dataset);

	boolean isUserAssigned(ReferenceDataset dataset);

	/**
	 * All rule ids arrive together in one String.
	 */
	boolean associateValidations(ReferenceDataset dataset, String ruleIds);

	RequestStatus dissociateValidations(ReferenceDataset dataset);

	List<ReferenceValidation> getReferenceValidations(ReferenceDataset dataset);

	List<ReferenceValidation> getTableValidations(ReferenceDataset dataset);

	String validateTable(ReferenceDataset dataset);

	String canPublishTable(ReferenceDataset dataset);

	String publishTable(ReferenceDataset dataset);

	RequestStatus unPublishTable(ReferenceDataset dataset);

	boolean isTablePublished(ReferenceDataset dataset);

	List<ReferenceDataset> getRecentPublishedTables(ReferenceDataset dataset);

	List<ReferenceDataset> getOldPublishedTables(ReferenceDataset dataset);

	List<ReferenceDataset> getPublishedTables(ReferenceDataset dataset);

	List<ReferenceDataset> getPublishedReferenceTables(String categoryId);

	List<ReferenceDataset> searchReferenceTables(ReferenceDataset dataset);

	/**
	 * Works on a bare table name, not on a dataset.
	 */
	boolean dropTable(String tableName);
}
