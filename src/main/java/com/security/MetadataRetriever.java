/*
 * Fetches metadata objects (tables, columns, systems, environments, mappings, specification rows,
 * glossary terms, policies, rules, custom objects and asset types) for a named user through one
 * shared instance. Each call first creates and registers a new random token for that user through
 * generateAuthToken, builds a fresh API utility around it, and either calls the utility directly
 * or wraps it in a service or DAO. Most methods catch failures, logging some, and return an empty
 * object or empty list; retrieveTables and retrieveColumns have no handler, and the asset-type
 * methods catch only DAOException, so other errors reach the caller.
 */
package com.security;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no per-call state: the only fields are the logger and the eager instance, so each
 * request's token and utility objects live only for that call.
 */
public class MetadataRetriever {
	private static final Logger logger = LogManager.getLogger(MetadataRetriever.class.getName());
    /**
     * Created when the class is initialized; with the private constructor, getInstance is the only
     * way to obtain an object.
     */
    private static final MetadataRetriever instance = new MetadataRetriever();

    private MetadataRetriever() {

    }

    public static MetadataRetriever getInstance() {
        return instance;
    }

    /**
     * Only DaoException is caught and turned into an empty SMTable, so a missing table and a
     * failure look the same to callers.
     */
    public SMTable retrieveTable(int tableId, String userName) {
        try {
			return new SystemManagerService(new SystemManagerUtil(generateAuthToken(userName))).getTableById(tableId);
		} catch (DaoException e) {
			logger.error("Exception occurred in retrieveTable", e);
		}
        return new SMTable();
    }

    public List<SMTable> retrieveTables(List<Integer> tableIds, String userName) {
        // There is no try block here, so any exception the utility throws propagates to the
        // caller.
        return (new SystemManagerUtil(generateAuthToken(userName))).getTables(tableIds, 0);
    }

    public SMColumn retrieveColumn(int columnId, String userName) {
        try {
			return new SystemManagerService(new SystemManagerUtil(generateAuthToken(userName))).getColumnById(columnId);
		} catch (DaoException e) {
			logger.error("Exception occurred in retrieveColumn", e);
		}
        return new SMColumn();
    }

    public List<SMColumn> retrieveColumns(List<Integer> columnIds, String userName) {
        return (new SystemManagerUtil(generateAuthToken(userName))).getColumns(columnIds, 0);
    }

    public Mapping retrieveMapping(int mappingId, String userName) {
    	try {
			// Every Exception is caught here, not only DaoException, so any failure inside
			// MappingDao yields an empty Mapping.
			return new MappingDao(new MappingManagerUtil(generateAuthToken(userName))).getMapping(mappingId, false, false, 0,0);
		} catch (Exception e) {
			logger.error("Exception occurred in retrieveMapping", e);
		}
        return new Mapping();
    }

    public List<Mapping> retrieveMappings(List<Integer> mappingIds, String userName) {
    	try {
			// Unlike retrieveMapping, this calls the utility directly without going through
			// MappingDao.
			return new MappingManagerUtil(generateAuthToken(userName)).getMappings(mappingIds, false, false);
		} catch (Exception e) {
			logger.error("Exception occurred in retrieveMappings", e);
		}
        return new ArrayList<>();
    }

    public BusinessTerm retrieveBusinessTerm(int businessTermId, String userName) {
        try {
			// The glossary returns a generic object that is cast to BusinessTerm; a wrong type
			// throws ClassCastException, which the catch turns into an empty BusinessTerm.
			return (BusinessTerm) new BusinessGlossaryUtil(generateAuthToken(userName)).getObject(Node.NodeType.BGM_TERM, businessTermId);
		} catch (Exception e) {
			logger.error("Exception occurred in retrieveBusinessTerm", e);
		}
        return new BusinessTerm();
    }

    public List<BusinessTerm> retrieveBusinessTerms(List<Integer> businessTermIds, String userName) {
        try {
			// collect runs inside the try, so a failed cast of any one element discards the whole
			// list and an empty list is returned rather than a partial one.
			return new BusinessGlossaryUtil(generateAuthToken(userName)).getObjects(Node.NodeType.BGM_TERM, businessTermIds)
			        .stream()
			        .map(obj -> (BusinessTerm) obj)
			        .collect(Collectors.toList());
		} catch (Exception e) {
			logger.error("Exception occurred in retrieveBusinessTerm", e);
		}
        return new ArrayList<>();

    }

    public BusinessPolicy retrieveBusinessPolicy(int businessPolicyId, String userName) {
        try {
			return (BusinessPolicy) new BusinessGlossaryUtil(generateAuthToken(userName)).getObject(Node.NodeType.BGM_POLICY, businessPolicyId);
		} catch (Exception e) {
			logger.error("Exception occurred in retrieveBusinessPolicy", e);
		}
        return new BusinessPolicy();
    }

    public List<BusinessPolicy> retrieveBusinessPolicies(List<Integer> businessTermIds, String userName) {
        try {
			// Same cast-and-collect pattern as the term list, using the BGM_POLICY node type.
			return new BusinessGlossaryUtil(generateAuthToken(userName)).getObjects(Node.NodeType.BGM_POLICY, businessTermIds)
			        .stream()
			        .map(obj -> (BusinessPolicy) obj)
			        .collect(Collectors.toList());
		} catch (Exception e) {
			logger.error("Exception occurred in retrieveBusinessPolicies", e);
		}
        return new ArrayList<>();
    }

    public BusinessRule retrieveBusinessRule(int businessRuleId, String userName) {
        try {
			return (BusinessRule) new BusinessGlossaryUtil(generateAuthToken(userName)).getObject(Node.NodeType.BGM_RULE, businessRuleId);
		} catch (Exception e) {
			logger.error("Exception occurred in retrieveBusinessRule", e);
		}
        return new BusinessRule();
    }

    public List<BusinessRule> retrieveBusinessRules(List<Integer> businessRulesIds, String userName) {
        try {
			return new BusinessGlossaryUtil(generateAuthToken(userName)).getObjects(Node.NodeType.BGM_RULE, businessRulesIds)
			        .stream()
			        .map(obj -> (BusinessRule) obj)
			        .collect(Collectors.toList());
		} catch (Exception e) {
			logger.error("Exception occurred in retrieveBusinessRules", e);
		}
        return new ArrayList<>();
    }
    
    public CustomObject retrieveCustomObject(int businessRuleId, String userName) {
        try {
			// Same single-object pattern with the BGM_CUSTOM node type, falling back to an empty
			// CustomObject.
			return (CustomObject) new BusinessGlossaryUtil(generateAuthToken(userName)).getObject(Node.NodeType.BGM_CUSTOM, businessRuleId);
		} catch (Exception e) {
			logger.error("Exception occurred in retrieveCustomObject", e);
		}
        return new CustomObject();
    }

    public List<CustomObject> retrieveCustomObjects(List<Integer> ids, String userName) {
        try {
			return new BusinessGlossaryUtil(generateAuthToken(userName)).getObjects(Node.NodeType.BGM_CUSTOM, ids)
			        .stream()
			        .map(obj -> (CustomObject) obj)
			        .collect(Collectors.toList());
		} catch (Exception e) {
			logger.error("Exception occurred in retrieveCustomObjects", e);
		}
        return new ArrayList<>();
    }

    public SMSystem retrieveSystem(int systemId, String userName) {
        try {
			// Only DaoException is caught; other runtime exceptions from the service propagate.
			return new SystemManagerService(new SystemManagerUtil(generateAuthToken(userName))).getSystem(systemId);
		} catch (DaoException e) {
			logger.error("Exception occurred in retrieveSystem", e);
		}
        return new SMSystem();
    }

    public SMEnvironment retrieveEnvironment(int environmentId, String userName) {
        try {
            // The constructed service is not stored; the environment comes from a static method
            // called after this constructor has run.
            new SystemManagerService(new SystemManagerUtil(generateAuthToken(userName)));
            return SystemManagerService.getEnvironmentById(environmentId);
		} catch (DaoException e) {
			logger.error("Exception occurred in retrieveEnvironment", e);
		}
        return new SMEnvironment();
    }

    // Registers a fresh random token for the given user and returns it.
    private static String generateAuthToken(String fixedValue) {
        // A new token is made on every retrieval, so each call registers another token for the
        // user rather than reusing one.
        String authToken = ApplicationUtil.generateRandomString(9);
        try {
			// If registration throws DaoException it is only logged, and the unregistered token is
			// still returned to the caller.
			PermissionChecker.registerToken(authToken, UserDetailsBuilder.buildUserDetails(fixedValue));
		} catch (DaoException e) {
			logger.error("Exception occurred in generateAUTHToken method", e);
		}

        return authToken;
    }

    public MappingSpecificationRow retrieveMappingSpecificationRow(final int mappingSpecificationRowId, final String userName) {
        try {
            final ArrayList<Integer> specificationRowIds = new ArrayList<>();
            // Wraps the id in a one-element list and reuses the plural method. Because that method
            // returns an empty list on any failure, a missing row and an error both give null
            // here, not an empty row; the catch covers only failures in this method's own steps.
            specificationRowIds.add(mappingSpecificationRowId);
            final List<MappingSpecificationRow> specificationRows = this.retrieveMappingSpecificationRows(specificationRowIds, userName);
            return specificationRows.stream().findFirst().orElse(null);
        } catch (Exception e) {
            return new MappingSpecificationRow();
        }
    }

    public List<MappingSpecificationRow> retrieveMappingSpecificationRows(final List<Integer> mappingSpecificationRowIds, final String userName) {
        try {
            // Any exception is swallowed without logging and turned into an empty list.
            return new MappingDao(new MappingManagerUtil(generateAuthToken(userName))).getMappingSpecificationRows(mappingSpecificationRowIds, 0, 0);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Only DAOException from the com.ads package is caught here, unlike the com.brivonix DaoException
     * caught elsewhere. Other exceptions propagate.
     */
    public AssetType retrieveAssetType(final int assetTypeId, final String userName) {
        try {
            return new BusinessGlossaryService(new BusinessGlossaryUtil(generateAuthToken(userName))).getAssetType(assetTypeId);
        } catch (DAOException e) {
            return new AssetType();
        }
    }

    public List<AssetType> retrieveAssetTypes(final List<Integer> assetTypeIds, final String userName) {
        try {
            // Only DAOException is caught, as in the single asset-type lookup; other exceptions
            // propagate.
            return new BusinessGlossaryService(new BusinessGlossaryUtil(generateAuthToken(userName))).getAssetTypesByIds(assetTypeIds, 0, 0);
        } catch (DAOException e) {
            return new ArrayList<>();
        }
    }
}
