/*
 * Turns the rows of an association query into one AssociationRecord whose rules list holds one
 * BusinessRuleForm per row. For each row, mapAssociation copies the association keys into the
 * shared record and the rule and qualifier columns into a new form. It then orients the forward
 * and reverse titles against the type and object ids the mapper holds, and map simply forwards to
 * it. Those ids must be non-null, since equals is called on them.
 */
package com.security;

import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessRuleForm;
import lombok.SneakyThrows;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Covers the raw ArrayList cast used when the finished list is stored on the record.
 */
@SuppressWarnings("unchecked")
public class BusinessRuleMapper2 extends AssociationMapper {
	@Override
	@SneakyThrows
	public final AssociationRecord mapAssociation(ResultSet resultSet) {
		AssociationRecord associationRecord = new AssociationRecord();
		// A null result set yields a fresh record with no rules list assigned, rather than an
		// exception.
		if (resultSet == null)
			return associationRecord;
		List<BusinessRuleForm> associatedRules = new ArrayList<BusinessRuleForm>();
		while (resultSet.next()) {
			BusinessRuleForm businessRuleInfo = new BusinessRuleForm();
			// These header fields are overwritten on every row, so after the loop they hold the
			// last row's values. They must be set before the title check below, which reads them
			// for the current row.
			associationRecord.associationId = resultSet.getString("ASSOCIATION_ID");
			associationRecord.sourceObjectId = resultSet.getString("SOURCE_OBJECT_ID");
			associationRecord.sourceObjectTypeId = resultSet.getString("SOURCE_OBJECT_TYPE_ID");
			associationRecord.targetObjectId = resultSet.getString("TARGET_OBJECT_ID");
			associationRecord.targetObjectTypeId = resultSet.getString("TARGET_OBJECT_TYPE_ID");
			// Qualifier object details
			businessRuleInfo.setQualifierName(resultSet.getString("QUALIFIER_OBJECT_NAME"));
			businessRuleInfo.setQualifierObjectId(resultSet.getString("QUALIFIER_OBJECT_ID"));
			businessRuleInfo.setQualifierObjectTypeId(resultSet.getString("QUALIFIER_OBJECT_TYPE_ID"));
			// Business Rule details
			businessRuleInfo.setCatalogId(resultSet.getInt("CATALOG_ID"));
			businessRuleInfo.setId(resultSet.getInt("ID"));
			businessRuleInfo.setName(resultSet.getString("NAME"));
			businessRuleInfo.setDescription(resultSet.getString("DESCRIPTION"));
			businessRuleInfo.setDefinition(resultSet.getString("DEFINITION"));
			businessRuleInfo.setNotes(resultSet.getString("NOTES"));
			businessRuleInfo.setObjective(resultSet.getString("OBJECTIVE"));
			// STATUS_ID is stored as a display name looked up through MastersBag under the
			// term-status master type, not as the raw id.
			businessRuleInfo.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, resultSet.getString("STATUS_ID")));
			businessRuleInfo.setRuleHierarchy(resultSet.getString("PATH"));
			businessRuleInfo.setRuleIdHierarchy(resultSet.getString("ID_PATH"));
			businessRuleInfo.setCriticality(resultSet.getString("CRITICALITY_ID"));
			// getInt returns 0 for a SQL NULL, so an absent association or relationship detail id
			// appears as 0.
			businessRuleInfo.setAssociationId(resultSet.getInt("ASSOCIATION_ID"));
			businessRuleInfo.setRelationshipDetailId(resultSet.getInt("RELATIONSHIP_DETAIL_ID"));
			
			// Titles are swapped when the row's source type differs from the mapper's, or when
			// both types match but the source id differs. For example, with mapper types A→B and
			// source id 7, a row A→B with source 9 takes REVERSE_TITLE as its forward title, while
			// a row A→C keeps both as stored.
			if (getSourceObjectTypeId().equals(associationRecord.sourceObjectTypeId)) {
				if (getTargetObjectTypeId().equals(associationRecord.targetObjectTypeId)) {
					if (getSourceObjectId().equals(associationRecord.sourceObjectId)) {
						businessRuleInfo.setForwardTitle(resultSet.getString("FORWARD_TITLE"));
						businessRuleInfo.setReverseTitle(resultSet.getString("REVERSE_TITLE"));
					} else {
						businessRuleInfo.setForwardTitle(resultSet.getString("REVERSE_TITLE"));
						businessRuleInfo.setReverseTitle(resultSet.getString("FORWARD_TITLE"));
					}
				} else {
					businessRuleInfo.setForwardTitle(resultSet.getString("FORWARD_TITLE"));
					businessRuleInfo.setReverseTitle(resultSet.getString("REVERSE_TITLE"));
				}
			} else {
				businessRuleInfo.setForwardTitle(resultSet.getString("REVERSE_TITLE"));
				businessRuleInfo.setReverseTitle(resultSet.getString("FORWARD_TITLE"));
			}
			
			associatedRules.add(businessRuleInfo);
		}
		
		associationRecord.rules = (ArrayList) associatedRules;
		return associationRecord;
	}

	@Override
	public final Object map(ResultSet resultSet) {
		return mapAssociation(resultSet);
	}
}
