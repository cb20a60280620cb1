package com.security;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the query for the associations of one object (sourceObjectId of sourceObjectTypeId)
 * with the objects of targetObjectTypeId. An association may be stored in either direction, so
 * both are read; each row carries the associated object's columns, the association's ends, its
 * relationship detail titles and its qualifier. countOnly gives one COUNT row instead; paginated
 * returns limit rows from offset.
 */
public class AssociationQueryBuilder extends QueryBuilder<AssociationQueryBuilder> {

	public boolean countOnly = false;
	public boolean paginated = false;
	public int offset = 0;
	public int limit = 0;

	@Override
	public SqlStatement build() {
		List<Object> parameters = new ArrayList<>();
		StringBuilder sql = new StringBuilder();
		// The count wraps the same union and filter as the rows, so a page count agrees with the
		// rows returned.
		sql.append(countOnly ? "SELECT COUNT(*) AS COUNT FROM (" : "SELECT * FROM (");
		sql.append(half(true, parameters));
		// UNION ALL keeps every row. Self-links are excluded from the reverse half, so each one is
		// read once.
		sql.append(" UNION ALL ");
		sql.append(half(false, parameters));
		sql.append(") ASSOC_ROWS WHERE 1 = 1");
		// The filter applies to the outer union so both halves are filtered alike. Its parameters
		// come after those of both halves, in placeholder order.
		sql.append(filterPredicate("ASSOC_ROWS", "ASSOC_ROWS.FORWARD_TITLE", parameters));
		if (!countOnly) {
			// Ordering by name and then association id gives a fixed order, so pages neither
			// overlap nor skip rows.
			sql.append(" ORDER BY ASSOC_ROWS.OBJ_NAME, ASSOC_ROWS.ASSOCIATION_ID");
			if (paginated) {
				sql.append(page(offset, limit, parameters));
			}
		}
		return new SqlStatement(sql.toString(), parameters);
	}

	/**
	 * One direction: forward reads rows stored as source to target, the other rows stored the
	 * other way round.
	 */
	private String half(boolean forward, List<Object> parameters) {
		String ownEnd = forward ? "SOURCE" : "TARGET";
		String otherEnd = forward ? "TARGET" : "SOURCE";
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT O.*, A.ID AS ASSOCIATION_ID, A.RELATIONSHIP_DETAIL_ID, RD.FORWARD_TITLE, RD.REVERSE_TITLE,");
		sb.append(" A.QUALIFIER_OBJECT_ID, A.QUALIFIER_OBJECT_TYPE_ID, A.QUALIFIER_OBJECT_NAME,");
		sb.append(" A.SOURCE_OBJECT_ID, A.SOURCE_OBJECT_TYPE_ID, A.TARGET_OBJECT_ID, A.TARGET_OBJECT_TYPE_ID");
		sb.append(" FROM ADS_ASSOCIATIONS A");
		sb.append(" LEFT JOIN RELATIONSHIP_DETAILS RD ON RD.RD_ID = A.RELATIONSHIP_DETAIL_ID");
		sb.append(" JOIN (").append(objectSelect(targetObjectTypeId, parameters)).append(") O ON O.OBJ_ID = A.")
				.append(otherEnd).append("_OBJECT_ID");
		sb.append(" WHERE A.").append(ownEnd).append("_OBJECT_ID = ? AND A.").append(ownEnd).append("_OBJECT_TYPE_ID = ?");
		sb.append(" AND A.").append(otherEnd).append("_OBJECT_TYPE_ID = ?");
		// These are added after the parameters of objectSelect because its placeholders come
		// earlier in the SQL than this WHERE clause.
		parameters.add(sourceObjectId);
		parameters.add(sourceObjectTypeId);
		parameters.add(targetObjectTypeId);
		if (!forward) {
			// A row linking an object to itself is read by the forward half only.
			sb.append(" AND NOT (A.SOURCE_OBJECT_ID = A.TARGET_OBJECT_ID AND A.SOURCE_OBJECT_TYPE_ID = A.TARGET_OBJECT_TYPE_ID)");
		}
		return sb.toString();
	}
}
