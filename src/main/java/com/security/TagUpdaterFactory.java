/*
 * Maps an object-type key to the TagAssociationUpdater subclass that handles bulk tag updates for
 * that type, and creates a new instance on each call through reflection. System, environment,
 * table and column all share the ColumnTags updater, and the custom-object updater is keyed by a
 * literal string.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.sdi.exception.InvalidObjectTypeException;

import java.util.HashMap;
import java.util.Map;

public class TagUpdaterFactory {

    private static final Map<String, Class> updaterClasses;
    static {
	updaterClasses = new HashMap<>();
	updaterClasses.put(AMMObjectTypes.SM_SYSTEM_ID, ColumnTags.class);
	updaterClasses.put(AMMObjectTypes.SM_ENVIRONMENT_ID, ColumnTags.class);
	updaterClasses.put(AMMObjectTypes.SM_TABLE_ID, ColumnTags.class);
	updaterClasses.put(AMMObjectTypes.SM_COLUMN_ID, ColumnTags.class);
	updaterClasses.put(AMMObjectTypes.BGM_TERM_ID, BusinessTermTags.class);
	updaterClasses.put(AMMObjectTypes.BGM_POLICY_ID, BusinessPolicyTagUpdate.class);
	updaterClasses.put(AMMObjectTypes.BGM_RULE_ID, BusinessRuleTags.class);
	updaterClasses.put("CUSTOM_OBJECT", CustomObjectTags.class);
    }

    public static TagAssociationUpdater createUpdater(String objectType) {

	TagAssociationUpdater updater = null;
	try {
	    // An unmapped objectType gives a null class, which is reported as an
	    // invalid object type.
	    Class updaterCls = updaterClasses.get(objectType);
	    if (updaterCls == null) {
		throw new InvalidObjectTypeException("Invalid Object Type for Tag Bulk update.");
	    }
	    // Each call returns a new instance, so updaters that keep request state in fields, as
	    // BusinessPolicyTagUpdate does, are never shared between requests. A class that cannot be
	    // built through its no-argument constructor is reported as the same invalid-type error.
	    updater = (TagAssociationUpdater) updaterCls.newInstance();
	} catch (IllegalAccessException | InstantiationException ex) {
	    throw new InvalidObjectTypeException("Invalid Object Type for Tag Bulk update.");
	}
	return updater;
    }

}
