/*
 * Maps association query rows onto CustomObjectForm entries held in the customObjects list of a
 * single AssociationRecord. Each pass of the loop refreshes the record's keys from the row, copies
 * the object and qualifier columns, then sets the forward and reverse titles by comparing the row
 * with the mapper's source and target ids. map exposes the same result for generic callers.
 */
package com.security;

import com.ads.businessglossary.form.CustomObjectForm;
import lombok.SneakyThrows;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CustomObjectMapper2 extends AssociationMapper {
	@Override
	@SneakyThrows
	public final AssociationRecord mapAssociation(ResultSet resultSet) {
		AssociationRecord associationRecord = new AssociationRecord();
		// A null input returns an empty record, and its customObjects field is not assigned.
		if (resultSet == null)
			return associationRecord;

		List<CustomObjectForm> associatedCustomObjects = new ArrayList<CustomObjectForm>();
		while (resultSet.next()) {
			CustomObjectForm customObject = new CustomObjectForm();
			
			// The record keeps only the keys of the last row read. These assignments also have to
			// come before the title logic, which compares against them.
			associationRecord.associationId = resultSet.getString("ASSOCIATION_ID");
			associationRecord.sourceObjectId = resultSet.getString("SOURCE_OBJECT_ID");
			associationRecord.sourceObjectTypeId = resultSet.getString("SOURCE_OBJECT_TYPE_ID");
			associationRecord.targetObjectId = resultSet.getString("TARGET_OBJECT_ID");
			associationRecord.targetObjectTypeId = resultSet.getString("TARGET_OBJECT_TYPE_ID");
			
			// Qualifier object details
			customObject.setQualifierName(resultSet.getString("QUALIFIER_OBJECT_NAME"));
			customObject.setQualifierObjectId(resultSet.getString("QUALIFIER_OBJECT_ID"));
			customObject.setQualifierObjectTypeId(resultSet.getString("QUALIFIER_OBJECT_TYPE_ID"));

			// Custom object details
			customObject.setCatalogId(resultSet.getInt("CATEGORY_ID"));
			customObject.setId(resultSet.getInt("ID"));
			customObject.setName(resultSet.getString("NAME"));
			customObject.setDescription(resultSet.getString("DESCRIPTION"));
			customObject.setDefinition(resultSet.getString("DEFINITION"));
			customObject.setObjectHierarchy(resultSet.getString("PATH"));
			customObject.setAssociationId(resultSet.getInt("ASSOCIATION_ID"));
			customObject.setRelationshipDetailId(resultSet.getInt("RELATIONSHIP_DETAIL_ID"));

			// For example, with mapper types X→Y and source id 3: a row X→Y from 3 keeps the
			// titles as stored, a row X→Y from 4 swaps them, a row X→Z keeps them, and a row from
			// any other source type swaps them.
			if (getSourceObjectTypeId().equals(associationRecord.sourceObjectTypeId)) {
				if (getTargetObjectTypeId().equals(associationRecord.targetObjectTypeId)) {
					if (getSourceObjectId().equals(associationRecord.sourceObjectId)) {
						customObject.setForwardTitle(resultSet.getString("FORWARD_TITLE"));
						customObject.setReverseTitle(resultSet.getString("REVERSE_TITLE"));
					} else {
						customObject.setForwardTitle(resultSet.getString("REVERSE_TITLE"));
						customObject.setReverseTitle(resultSet.getString("FORWARD_TITLE"));
					}
				} else {
					customObject.setForwardTitle(resultSet.getString("FORWARD_TITLE"));
					customObject.setReverseTitle(resultSet.getString("REVERSE_TITLE"));
				}
			} else {
				customObject.setForwardTitle(resultSet.getString("REVERSE_TITLE"));
				customObject.setReverseTitle(resultSet.getString("FORWARD_TITLE"));
			}
			associatedCustomObjects.add(customObject);
		}

		// The raw cast onto the field is what the unchecked suppression on the class covers.
		associationRecord.customObjects = (ArrayList) associatedCustomObjects;
		return associationRecord;
	}

	@Override
	public final Object map(ResultSet resultSet) {
		return mapAssociation(resultSet);
	}

}
