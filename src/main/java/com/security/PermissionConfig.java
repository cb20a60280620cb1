/*
 * Holds one permission rule as public, mutable fields covering the request path and method, roles,
 * path expressions, query and header values, check settings and response settings. The copy method
 * gives a clone whose roles, header map, query map and path-expression list are new containers.
 * Adding to or removing from those containers on the copy leaves the original unchanged. The
 * elements inside them are still shared between the two objects.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.quarazo.autherization.PathPermissionExpression;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.util.ApplicationConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.apache.commons.collections4.CollectionUtils;

public class PermissionConfig implements Cloneable {
	String apiName;
	public String apiDescription;
    public String pathPattern;
    public String httpMethod;
    public List<String> roles;
    public String redirectUrl;
    public String tenantId;
    public String ownerId;
    public String resourceName;
    public String resourceType;
    public List<PathPermissionExpression> pathExpressions;
    public Map<String, String> queryParams;
    public Map<String, String> headerParams;
    public String actionName;
    public String permissionKey;
    public PermissionServiceUtil.CHECK_TYPE checkType;
    public PermissionServiceUtil.OBJECT_ACTION objectAction;
    public APIConstants.Module module;
    public String moduleName;
    public String checkName;
    public boolean allowAnonymous;
    
    public ApplicationConstants.WebResponseType responseType;
    public ApplicationConstants.ResponseFormat responseFormat;
    public boolean logEnabled;
    public String errorCode;
    public String errorMessage;
    /**
     * New instances start enabled; a copy keeps whatever value its source has at the time.
     */
    public boolean enabled = true;
    
    public int priority;
    
    public String callbackName;
    
    /**
     * A null or empty list is replaced by a new empty ArrayList, so roles is never null after this
     * call; a non-empty list is stored as given, not copied.
     */
    public final void setRoles(final List<String> r) {
    	if(CollectionUtils.isEmpty(r)) {
    		this.roles = new ArrayList<>();
    	} else {
    		this.roles = r;
    	}
    }
    
    @SneakyThrows
    public final PermissionConfig copy() {
    	// Object.clone copies every field, so the collection fields still point at the source's
    	// objects until they are replaced below; because the class implements Cloneable, the
    	// exception SneakyThrows lets through does not arise here.
    	PermissionConfig d = (PermissionConfig) super.clone();
    	if(this.roles != null) {
    		// A null roles list stays null on the copy, while a non-null one, even an empty one,
    		// becomes a new list through setRoles.
    		d.setRoles(new ArrayList<>(this.roles));
    	}
    	if(this.headerParams != null) {
    		d.headerParams = new HashMap<>(this.headerParams);
    	}
    	if(this.pathExpressions != null) {
    		d.pathExpressions = new ArrayList<>(this.pathExpressions);
    	}
    	if(this.queryParams != null) {
    		d.queryParams = new HashMap<>(this.queryParams);
    	}
    	return d;
    }
}
