/*
 * Plain public fields mirror the several names callers use for the same values: three id fields,
 * start/end beside source/target, and untyped lists beside typed ones. The only logic is in the
 * two getters, which parse the text source ends into ints, and in toString, which prints the ends
 * and picks whichever association id field is set.
 */
package com.security;

import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.TechnicalMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * One association (or the associations of one object) as the association loader, store and
 * mappers read and write it: the ends (ids as text), the relationship it belongs to, for bulk work
 * the ids it stands for, and the associated objects, one list per kind of object.
 */
public class AssociationRecord {

	public String id;
	public String associationId;
	/**
	 * toString prints associationId when set, else association_id.
	 */
	public String association_id;
	public String rmId;
	public String relationshipId;
	public String relationshipDetailId;
	public String associationType;

	public String sourceObjectId;
	public String sourceObjectTypeId;
	public String targetObjectId;
	public String targetObjectTypeId;
	public String startObjectId;
	public String startObjectTypeId;
	public String endObjectId;
	public String endObjectTypeId;

	public String sourceId;
	public String sourceType;
	public String sourceTypeId;
	public String targetId;
	public String targetType;
	public String targetTypeId;

	/**
	 * For bulk work, the ids the record stands for instead of a single source end.
	 */
	public List<Integer> objectIds;
	public List<String> sourceObjectIds;
	public List<KeyValue> keyValues = new ArrayList<>();

	/**
	 * The untyped lists take objects of any class, beside the typed lists below.
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList businessTerms = new ArrayList();
	@SuppressWarnings("rawtypes")
	public ArrayList businessRules = new ArrayList();
	@SuppressWarnings("rawtypes")
	public ArrayList businessPolicies = new ArrayList();
	@SuppressWarnings("rawtypes")
	public ArrayList techMetadata = new ArrayList();
	@SuppressWarnings("rawtypes")
	public ArrayList technicalMetadatas = new ArrayList();
	public ArrayList<Object> forms = new ArrayList<>();

	public List<BusinessTermVo> terms = new ArrayList<>();
	public List<BusinessRuleForm> rules = new ArrayList<>();
	public List<BusinessPolicyForm> policies = new ArrayList<>();
	public List<CustomObjectForm> customObjects = new ArrayList<>();
	public List<TechnicalMetadata> technicalMetadata = new ArrayList<>();

	/**
	 * A null id gives 0; surrounding spaces are trimmed, so " 42 " gives 42. Text that is not an
	 * int throws NumberFormatException.
	 */
	public int getSourceObjectId() {
		return sourceObjectId == null ? 0 : Integer.parseInt(sourceObjectId.trim());
	}

	/**
	 * Parses the same way as getSourceObjectId: null gives 0, and text that is not an int throws.
	 */
	public int getSourceObjectTypeId() {
		return sourceObjectTypeId == null ? 0 : Integer.parseInt(sourceObjectTypeId.trim());
	}

	@Override
	public String toString() {
		// Only the ids and the relationship are printed, not the object lists.
		return "AssociationRecord [id=" + id + ", associationId=" + (associationId != null ? associationId : association_id)
				+ ", sourceObjectId=" + sourceObjectId + ", sourceObjectTypeId=" + sourceObjectTypeId + ", targetObjectId="
				+ targetObjectId + ", targetObjectTypeId=" + targetObjectTypeId + ", relationshipId=" + relationshipId + "]";
	}
}
