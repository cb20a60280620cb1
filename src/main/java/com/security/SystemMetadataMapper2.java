/*
 * Produces an AssociationRecord whose technicalMetadata list holds one entry per association row
 * for system objects. The fixed columns are always read, while environment, table, column and
 * validity are read only when hasColumn finds them, so the mapper tolerates queries that omit
 * them. Title orientation follows the mapper's source and target ids, and map returns the same
 * record to generic callers.
 */
package com.security;

import com.ads.businessglossary.vo.TechnicalMetadata;
import lombok.SneakyThrows;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SystemMetadataMapper2 extends AssociationMapper {

	@Override
	@SneakyThrows
	public final AssociationRecord mapAssociation(ResultSet resultSet) {
		AssociationRecord associationRecord = new AssociationRecord();
		// For a null result set the record comes back empty, with technicalMetadata never
		// assigned.
		if (resultSet == null)
			return associationRecord;

		List<TechnicalMetadata> associatedTechnicalMetadata = new ArrayList<TechnicalMetadata>();
		while (resultSet.next()) {
			TechnicalMetadata technicalMetadata = new TechnicalMetadata();
			
			// Because every row overwrites these keys, the record ends up carrying the last row's
			// values. The title check compares against them, so they must be read first.
			associationRecord.associationId = resultSet.getString("ASSOCIATION_ID");
			associationRecord.sourceObjectId = resultSet.getString("SOURCE_OBJECT_ID");
			associationRecord.sourceObjectTypeId = resultSet.getString("SOURCE_OBJECT_TYPE_ID");
			associationRecord.targetObjectId = resultSet.getString("TARGET_OBJECT_ID");
			associationRecord.targetObjectTypeId = resultSet.getString("TARGET_OBJECT_TYPE_ID");
			
			// Qualifier object details
			technicalMetadata.setQualifierName(resultSet.getString("QUALIFIER_OBJECT_NAME"));
			technicalMetadata.setQualifierObjectId(resultSet.getString("QUALIFIER_OBJECT_ID"));
			technicalMetadata.setQualifierObjectTypeId(resultSet.getString("QUALIFIER_OBJECT_TYPE_ID"));

			// SYSTEM_ID supplies the entry id, and a NULL there is read as 0.
			technicalMetadata.setId(resultSet.getInt("SYSTEM_ID"));
			technicalMetadata.setSystemName(resultSet.getString("system_name"));
			// The environment name is read from system_env_name, not the column name used by the
			// system-environment mapper.
			if (hasColumn(resultSet, "system_env_name"))
				technicalMetadata.setEnvironmentName(resultSet.getString("system_env_name"));
			if (hasColumn(resultSet, "table_name"))
				technicalMetadata.setTableName(resultSet.getString("table_name"));
			if (hasColumn(resultSet, "column_name"))
				technicalMetadata.setColumnName(resultSet.getString("column_name"));
			// A present VALID column marks the entry valid only when it equals 1, for example 0
			// gives false. Without the column, the entry defaults to valid.
			if (hasColumn(resultSet, "VALID"))
				technicalMetadata.setValid(resultSet.getInt("VALID") == 1 ? true : false);
			else
				technicalMetadata.setValid(true);
			
			technicalMetadata.setAssociationId(resultSet.getInt("ASSOCIATION_ID"));
			technicalMetadata.setRelationshipDetailId(resultSet.getInt("RELATIONSHIP_DETAIL_ID"));

			// For example, with mapper types S→T and source id 2, an S→T row from 2 and an S→U row
			// keep the stored order, while an S→T row from 6 or a row of any other source type has
			// the titles swapped.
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
		// The metadata lookup is repeated on every call, once per optional column and per row.
		ResultSetMetaData rsmd = rs.getMetaData();
		int columns = rsmd.getColumnCount();
		// Column indexes in JDBC start at 1, hence the inclusive bound.
		for (int x = 1; x <= columns; x++) {
			if (columnName.toLowerCase().equals(rsmd.getColumnName(x).toLowerCase())) {
				return true;
			}
		}
		// Returned after every column has been compared, including when there are none.
		return false;
	}

	@Override
	public final Object map(ResultSet resultSet) {
		return mapAssociation(resultSet);
	}
}
