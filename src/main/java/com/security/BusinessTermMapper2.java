/*
 * Builds one AssociationRecord from an association query, collecting a BusinessTermVo per row into
 * its terms list. Each row refreshes the record's association keys, fills the term and qualifier
 * fields, and then picks which stored title reads forward, depending on how the row's ends line up
 * with the mapper's own source and target ids. map delegates to mapAssociation so the result can
 * be returned through the generic mapping entry point.
 */
package com.security;

import com.ads.businessglossary.vo.BusinessTermVo;
import lombok.SneakyThrows;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class BusinessTermMapper2 extends AssociationMapper {
	@Override
	@SneakyThrows
	public final AssociationRecord mapAssociation(ResultSet resultSet) {
		AssociationRecord associationRecord = new AssociationRecord();
		// No rows can be read from a null result set, so an empty record is returned and terms is
		// left unassigned.
		if (resultSet == null)
			return associationRecord;

		List<BusinessTermVo> associatedTerms = new ArrayList<BusinessTermVo>();
		while (resultSet.next()) {
			BusinessTermVo businessTermInfo = new BusinessTermVo();
			// Every row overwrites these shared fields, leaving the last row's keys on the record,
			// and the comparison below depends on them being current.
			associationRecord.associationId = resultSet.getString("ASSOCIATION_ID");
			associationRecord.sourceObjectId = resultSet.getString("SOURCE_OBJECT_ID");
			associationRecord.sourceObjectTypeId = resultSet.getString("SOURCE_OBJECT_TYPE_ID");
			associationRecord.targetObjectId = resultSet.getString("TARGET_OBJECT_ID");
			associationRecord.targetObjectTypeId = resultSet.getString("TARGET_OBJECT_TYPE_ID");
			businessTermInfo.setQualifierName(resultSet.getString("QUALIFIER_OBJECT_NAME"));
			businessTermInfo.setQualifierObjectId(resultSet.getString("QUALIFIER_OBJECT_ID"));
			businessTermInfo.setQualifierObjectTypeId(resultSet.getString("QUALIFIER_OBJECT_TYPE_ID"));
			
			businessTermInfo.setBusinessTermId(resultSet.getInt("BUS_TERM_ID"));
			// The parent id passes through getInt first, so a NULL parent becomes the text "0"
			// rather than null.
			businessTermInfo.setParentCatalogId(String.valueOf(resultSet.getInt("PARENT_CATEGORY_ID")));
			businessTermInfo.setBusinessTermName(resultSet.getString("BUS_TERM_NAME"));
			businessTermInfo.setDescription(resultSet.getString("DESCRIPTION"));
			businessTermInfo.setDefinition(resultSet.getString("DEFINITION"));
			businessTermInfo.setCatalogId(resultSet.getInt("CATEGORY_ID"));
			businessTermInfo.setNotes(resultSet.getString("NOTES"));
			businessTermInfo.setTermHierarchy(resultSet.getString("PATH"));
			businessTermInfo.setTermIdHierarchy(resultSet.getString("ID_PATH"));
			
			// ASSOCIATION_ID is read twice, as text for the record and as an int for the term,
			// where NULL becomes 0.
			businessTermInfo.setAssociationId(resultSet.getInt("ASSOCIATION_ID"));
			businessTermInfo.setRelationshipDetailId(resultSet.getInt("RELATIONSHIP_DETAIL_ID"));

			// Stored order is kept only when the row starts from the mapper's source type and
			// either ends at another type or starts from the mapper's own source id. For example,
			// with source id 5, an A→B row from object 8 is swapped, and any row whose source type
			// is not A is swapped too.
			if (getSourceObjectTypeId().equals(associationRecord.sourceObjectTypeId)) {
				if (getTargetObjectTypeId().equals(associationRecord.targetObjectTypeId)) {
					if (getSourceObjectId().equals(associationRecord.sourceObjectId)) {
						businessTermInfo.setForwardTitle(resultSet.getString("FORWARD_TITLE"));
						businessTermInfo.setReverseTitle(resultSet.getString("REVERSE_TITLE"));
					} else {
						businessTermInfo.setForwardTitle(resultSet.getString("REVERSE_TITLE"));
						businessTermInfo.setReverseTitle(resultSet.getString("FORWARD_TITLE"));
					}
				} else {
					businessTermInfo.setForwardTitle(resultSet.getString("FORWARD_TITLE"));
					businessTermInfo.setReverseTitle(resultSet.getString("REVERSE_TITLE"));
				}
			} else {
				businessTermInfo.setForwardTitle(resultSet.getString("REVERSE_TITLE"));
				businessTermInfo.setReverseTitle(resultSet.getString("FORWARD_TITLE"));
			}
			associatedTerms.add(businessTermInfo);
		}

		// The cast succeeds because the list was created as an ArrayList.
		associationRecord.terms = (ArrayList) associatedTerms;
		return associationRecord;
	}

	@Override
	public final Object map(ResultSet resultSet) {
		return mapAssociation(resultSet);
	}

}
