package com.security;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the query for the ids of the associations made through one relationship detail (given
 * as sourceObjectId) between sourceObjectTypeId and targetObjectTypeId objects, stored in either
 * direction. With useIds, the associations whose ids are listed in ids are left out.
 */
public class AssociationDeleteBuilder extends QueryBuilder<AssociationDeleteBuilder> {

	public boolean useIds = false;
	public List<String> ids = null;

	@Override
	public SqlStatement build() {
		List<Object> parameters = new ArrayList<>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT A.ID FROM ADS_ASSOCIATIONS A WHERE A.RELATIONSHIP_DETAIL_ID = ?");
		// In this builder, sourceObjectId carries the relationship detail id.
		parameters.add(sourceObjectId);
		sql.append(" AND ((A.SOURCE_OBJECT_TYPE_ID = ? AND A.TARGET_OBJECT_TYPE_ID = ?)");
		sql.append(" OR (A.SOURCE_OBJECT_TYPE_ID = ? AND A.TARGET_OBJECT_TYPE_ID = ?))");
		// Parameters follow placeholder order: source then target, then the reversed pair for
		// associations stored the other way round.
		parameters.add(sourceObjectTypeId);
		parameters.add(targetObjectTypeId);
		parameters.add(targetObjectTypeId);
		parameters.add(sourceObjectTypeId);
		// With useIds set but a null or empty ids list, nothing is excluded, so every association
		// of the detail is selected.
		if (useIds && ids != null && !ids.isEmpty()) {
			StringBuilder marks = new StringBuilder();
			for (String id : ids) {
				// Each id gets one placeholder, so three ids give "?,?,?".
				marks.append(marks.length() == 0 ? "?" : ",?");
				parameters.add(id);
			}
			sql.append(" AND A.ID NOT IN (").append(marks).append(')');
		}
		return new SqlStatement(sql.toString(), parameters);
	}
}
