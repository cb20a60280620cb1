package com.ads.association.query.builder;

import com.security.QueryBuilder;
import com.security.SqlStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the query for the objects of objectTypeId that can be picked for an association from
 * one object through one relationship detail. Its callers pass the object the association starts
 * from as sourceObjectTypeId (its id) and targetObjectTypeId (its type); sourceObjectId holds the
 * association being edited and is not read here. Objects already associated with that object
 * through relationshipDetailId are left out, except targetObjectId when given; direction tells in
 * which direction those associations are stored (REVERSE: the listed objects are their sources).
 * countOnly gives one COUNT row; paginated returns limit rows from offset.
 */
public class GetSelectionObjectsQueryBuilder extends QueryBuilder<GetSelectionObjectsQueryBuilder> {

	public static enum DIRECTION {
		FORWARD, REVERSE
	}

	public String relationshipDetailId = null;
	public boolean countOnly = false;
	public boolean paginated = false;
	public int offset = 0;
	public int limit = 0;
	public DIRECTION direction = DIRECTION.FORWARD;

	@Override
	public SqlStatement build() {
		List<Object> parameters = new ArrayList<>();
		String fromId = sourceObjectTypeId;
		String fromType = targetObjectTypeId;
		StringBuilder sql = new StringBuilder();
		// Wrapping the object query as SEL_ROWS lets the conditions below name its columns.
		sql.append(countOnly ? "SELECT COUNT(*) AS COUNT FROM (" : "SELECT * FROM (");
		sql.append(objectSelect(objectTypeId, parameters));
		sql.append(") SEL_ROWS WHERE 1 = 1");
		// Without a starting id and type, every object of objectTypeId is listed.
		if (fromId != null && !fromId.isEmpty() && fromType != null) {
			String ownEnd = direction == DIRECTION.REVERSE ? "TARGET" : "SOURCE";
			String otherEnd = direction == DIRECTION.REVERSE ? "SOURCE" : "TARGET";
			// Parameters must be added in the order their placeholders appear: here fromId,
			// fromType, objectTypeId.
			sql.append(" AND (NOT EXISTS (SELECT 1 FROM ADS_ASSOCIATIONS A WHERE A.").append(ownEnd)
					.append("_OBJECT_ID = ? AND A.").append(ownEnd).append("_OBJECT_TYPE_ID = ? AND A.").append(otherEnd)
					.append("_OBJECT_ID = SEL_ROWS.OBJ_ID AND A.").append(otherEnd).append("_OBJECT_TYPE_ID = ?");
			parameters.add(fromId);
			parameters.add(fromType);
			parameters.add(objectTypeId);
			// Without a relationship detail, an association through any detail excludes an object.
			if (relationshipDetailId != null && !relationshipDetailId.isEmpty()) {
				sql.append(" AND A.RELATIONSHIP_DETAIL_ID = ?");
				parameters.add(relationshipDetailId);
			}
			sql.append(")");
			// The outer parentheses keep targetObjectId listed even when it is already associated,
			// while the conditions after them still apply to it.
			if (targetObjectId != null && !targetObjectId.isEmpty()) {
				sql.append(" OR SEL_ROWS.OBJ_ID = ?");
				parameters.add(targetObjectId);
			}
			sql.append(")");
			if (fromType.equals(objectTypeId)) {
				// An object is not offered for an association with itself.
				sql.append(" AND SEL_ROWS.OBJ_ID <> ?");
				parameters.add(fromId);
			}
		}
		sql.append(filterPredicate("SEL_ROWS", null, parameters));
		if (!countOnly) {
			// OBJ_ID breaks ties between equal names, so pages neither overlap nor skip rows.
			sql.append(" ORDER BY SEL_ROWS.OBJ_NAME, SEL_ROWS.OBJ_ID");
			if (paginated) {
				sql.append(" OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
				parameters.add(offset);
				parameters.add(limit);
			}
		}
		return new SqlStatement(sql.toString(), parameters);
	}
}
