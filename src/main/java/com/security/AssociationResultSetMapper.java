/*
 * Maps a result set of association rows onto one AssociationRecord. Each row overwrites the
 * record's id fields, so the last row's values remain, and each row adds one TechnicalMetadata
 * entry to the list stored on the record. Optional columns are probed by name through the result
 * set metadata. Each row's title pair is oriented by comparing it with the ids from the inherited
 * getters. map delegates here, and Lombok's @SneakyThrows lets SQLException escape unchecked.
 */
package com.security;

import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class AssociationResultSetMapper extends AssociationMapper {

	@Override
	@SneakyThrows
	public final AssociationRecord mapAssociation(ResultSet resultSet) {
		AssociationRecord associationRecord = new AssociationRecord();
		// A null result set returns a new record whose technical metadata list is never assigned.
		if (resultSet == null) {
			return associationRecord;
		}
		List<TechnicalMetadata> technicalMetadatas = new ArrayList<TechnicalMetadata>();
		while (resultSet.next()) {

			TechnicalMetadata technicalMetadata = new TechnicalMetadata();
			associationRecord.association_id = resultSet.getString("ASSOCIATION_ID");
			associationRecord.sourceObjectId = resultSet.getString("SOURCE_OBJECT_ID");
			associationRecord.sourceObjectTypeId = resultSet.getString("SOURCE_OBJECT_TYPE_ID");
			associationRecord.targetObjectId = resultSet.getString("TARGET_OBJECT_ID");
			associationRecord.targetObjectTypeId = resultSet.getString("TARGET_OBJECT_TYPE_ID");
			technicalMetadata.setQualifierName(resultSet.getString("QUALIFIER_OBJECT_NAME"));
			technicalMetadata.setQualifierObjectId(resultSet.getString("QUALIFIER_OBJECT_ID"));
			technicalMetadata.setQualifierObjectTypeId(resultSet.getString("QUALIFIER_OBJECT_TYPE_ID"));
			technicalMetadata.setId(resultSet.getInt("STM_ID"));
			technicalMetadata.setSystemName(resultSet.getString("system_name"));
			// The environment, table and column names are read only when the query returned those
			// columns, so one mapper serves queries with different column sets.
			if (hasColumn(resultSet, "system_env_name")) {
				technicalMetadata.setEnvironmentName(resultSet.getString("system_env_name"));
			}
			if (hasColumn(resultSet, "table_name")) {
				technicalMetadata.setTableName(resultSet.getString("table_name"));
			}

			if (hasColumn(resultSet, "column_name")) {

				technicalMetadata.setColumnName(resultSet.getString("column_name"));
			}
			// Without a VALID column the entry counts as valid; with one, only the value 1 counts
			// as valid.
			if (hasColumn(resultSet, "VALID")) {
				technicalMetadata.setValid(1 == resultSet.getInt("VALID"));
			} else {
				technicalMetadata.setValid(true);
			}

			technicalMetadata.setAssociationId(resultSet.getInt("ASSOCIATION_ID"));
			technicalMetadata.setRelationshipDetailId(resultSet.getInt("RELATIONSHIP_DETAIL_ID"));
			// choose the title orientation depending on which ids of the record match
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
			technicalMetadatas.add(technicalMetadata);
		}
		associationRecord.technicalMetadata = (ArrayList) technicalMetadatas;
		return associationRecord;
	}

	/**
	 * Compares names case-insensitively against columns 1 to getColumnCount, using column names
	 * rather than labels; it runs on every row for each optional column.
	 */
	@SneakyThrows
	private static boolean hasColumn(ResultSet rs, String columnName) {

		ResultSetMetaData rsmd = rs.getMetaData();
		int columns = rsmd.getColumnCount();
		for (int x = 1; x <= columns; x++) {
			if (columnName.toLowerCase().equals(rsmd.getColumnName(x).toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final Object map(ResultSet rs) {

		return mapAssociation(rs);
	}

}
