/*
 * Collects one TechnicalMetadata entry per association row for system-environment objects and
 * returns them on a single AssociationRecord. Besides the fixed association, qualifier and title
 * columns, environment, table, column and validity are read only when the query returned them, so
 * differing column sets share one mapper. hasColumn supports those checks, and map delegates to
 * mapAssociation.
 */
package com.security;

import com.ads.businessglossary.vo.TechnicalMetadata;
import lombok.SneakyThrows;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SystemEnvironmentMetadataMapper2 extends AssociationMapper {
	@Override
	@SneakyThrows
	public final AssociationRecord mapAssociation(ResultSet resultSet) {
		AssociationRecord associationRecord = new AssociationRecord();
		// A null result set gives back an empty record whose technicalMetadata list is not set.
		if (resultSet == null)
			return associationRecord;

		List<TechnicalMetadata> associatedTechnicalMetadata = new ArrayList<TechnicalMetadata>();
		while (resultSet.next()) {
			TechnicalMetadata technicalMetadata = new TechnicalMetadata();
			// These fields are overwritten row by row, so only the last row's keys survive, and
			// they must be in place before the title comparison below.
			associationRecord.associationId = resultSet.getString("ASSOCIATION_ID");
			associationRecord.sourceObjectId = resultSet.getString("SOURCE_OBJECT_ID");
			associationRecord.sourceObjectTypeId = resultSet.getString("SOURCE_OBJECT_TYPE_ID");
			associationRecord.targetObjectId = resultSet.getString("TARGET_OBJECT_ID");
			associationRecord.targetObjectTypeId = resultSet.getString("TARGET_OBJECT_TYPE_ID");
			
			// Qualifier object details
			technicalMetadata.setQualifierName(resultSet.getString("QUALIFIER_OBJECT_NAME"));
			technicalMetadata.setQualifierObjectId(resultSet.getString("QUALIFIER_OBJECT_ID"));
			technicalMetadata.setQualifierObjectTypeId(resultSet.getString("QUALIFIER_OBJECT_TYPE_ID"));

			// The entry's id is taken from SCE_ID here, where the other technical mappers use a
			// different id column.
			technicalMetadata.setId(resultSet.getInt("SCE_ID"));
			technicalMetadata.setSystemName(resultSet.getString("system_name"));
			// Each optional column is checked by name per row, so a query without it leaves the
			// matching field unset rather than failing on a missing column.
			if (hasColumn(resultSet, "SYSTEM_ENVIRONMENT_NAME"))
				technicalMetadata.setEnvironmentName(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
			if (hasColumn(resultSet, "table_name"))
				technicalMetadata.setTableName(resultSet.getString("table_name"));
			if (hasColumn(resultSet, "column_name"))
				technicalMetadata.setColumnName(resultSet.getString("column_name"));
			// When VALID is present, only a value of exactly 1 counts as valid, so 0 and 2 both
			// give false. When the column is absent, every entry is treated as valid.
			if (hasColumn(resultSet, "VALID"))
				technicalMetadata.setValid(resultSet.getInt("VALID") == 1 ? true : false);
			else
				technicalMetadata.setValid(true);
			
			technicalMetadata.setAssociationId(resultSet.getInt("ASSOCIATION_ID"));
			technicalMetadata.setRelationshipDetailId(resultSet.getInt("RELATIONSHIP_DETAIL_ID"));

			// Stored order is kept when the row matches the mapper's source type and either
			// differs in target type or shares the source id; every other case swaps the two
			// titles.
			if (getSourceObjectTypeId().equals(associationRecord.sourceObjectTypeId)) {
				if (getTargetObjectTypeId().equals(associationRecord.targetObjectTypeId)) {
					if (getSourceObjectId().equals(associationRecord.sourceObjectId)) {
						technicalMetadata.setForwardTitle(resultSet.getString("FORWARD_TITLE"));
						technicalMetadata.setReverseTitle(resultSet.getString("REVERSE_TITLE"));
					} else {
						technicalMetadata.setForwardTitle(resultSet.getString("REVERSE_TITLE"));
						technicalMetadata.setReverseTitle(resultSet.getString("FORWARD_TITLE"));
					}
				} else {
					technicalMetadata.setForwardTitle(resultSet.getString("FORWARD_TITLE"));
					technicalMetadata.setReverseTitle(resultSet.getString("REVERSE_TITLE"));
				}
			} else {
				technicalMetadata.setForwardTitle(resultSet.getString("REVERSE_TITLE"));
				technicalMetadata.setReverseTitle(resultSet.getString("FORWARD_TITLE"));
			}
			associatedTechnicalMetadata.add(technicalMetadata);
		}
		// The list is assigned directly, so no cast is needed here.
		associationRecord.technicalMetadata = associatedTechnicalMetadata;
		return associationRecord;
	}

	/**
	 * 
	 * @description: To check the passed column is present in the resultSet
	 *               (case-insensitive).
	 */
	@SneakyThrows
	private static boolean hasColumn(ResultSet rs, String columnName) {
		// Metadata is fetched on every call, so each row re-scans the column list once per
		// optional check.
		ResultSetMetaData rsmd = rs.getMetaData();
		int columns = rsmd.getColumnCount();
		// JDBC numbers columns from 1, so the loop runs from 1 through the column count inclusive.
		for (int x = 1; x <= columns; x++) {
			if (columnName.toLowerCase().equals(rsmd.getColumnName(x).toLowerCase())) {
				return true;
			}
		}
		// Also reached when the result set reports no columns at all.
		return false;
	}

	@Override
	public final Object map(ResultSet resultSet) {
		return mapAssociation(resultSet);
	}
}
