/*
 * Base for mappers that turn a query result into one AssociationRecord; the three public fields
 * hold the side the association is viewed from, and subclasses read them through the final
 * getters.
 */
package com.security;

import java.sql.ResultSet;

public abstract class AssociationMapper implements ResultSetMapper {

	public String sourceObjectTypeId = null;
	public String targetObjectTypeId = null;
	public String sourceObjectId = null;

	final protected String getSourceObjectTypeId() {
		return sourceObjectTypeId;
	}
	
	final protected String getTargetObjectTypeId() {
		return targetObjectTypeId;
	}

	final protected String getSourceObjectId() {
		return sourceObjectId;
	}

	public AssociationRecord mapAssociation(ResultSet rs) {
		return new AssociationRecord();
	}

	@Override
	public Object map(ResultSet rs ) {
		return mapAssociation(rs);
	}

}
