/*
 * Applies a bulk tag request to tables and columns, then hands off to applyTags. A master request
 * with search criteria builds a filter query from a loaded SQL template, the dictionary condition,
 * an optional classification subquery and an optional schema filter. It then stores the matching
 * table and column IDs, minus those the user unchecked, in tagIdsByType. A non-master table
 * request that also tags columns has its column list replaced by every column of its tagged
 * tables.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.tags.model.TagsBulkUpdateRequest;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class ColumnTags extends TagAssociationUpdater {

    @Override
    public final RequestStatus apply(TagsBulkUpdateRequest request, List<Integer> objectIds, UserDetails userDetails) {
        // Stored on the instance first, because the rest of this method reads the request through
        // this field.
        this.request = request;
        this.userDetails = userDetails;
        // Search mode needs criteria that are both non-null and non-empty.
        boolean isSearch = (! Objects.isNull(request.getSearchCriteria())) && (! request.getSearchCriteria().isEmpty());
        if (isSearch && this.request.isMaster()) {
            // The placeholder is appended and then replaced once, so the dictionary condition
            // always lands at the end of the loaded query.
            String masterColumnSql = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.master.filter")
                    .concat("%DICTIONARYWHERECONDITION%");
            masterColumnSql = StringUtils.replaceOnce(masterColumnSql, "%DICTIONARYWHERECONDITION%",
                    Optional.ofNullable(this.request.getSearchCriteria()).isPresent() ? DictionaryConditionBuilder.buildWhereCondition(Optional.of(this.request.getSearchCriteria())) : "");

            // replaceOnce changes the SQL only if it holds exactly the LIKE text built below;
            // otherwise the query stays as it was.
            if (!StringUtils.isEmpty((CharSequence) this.request.getSearchCriteria().get("colSdiClassifiaction"))) { //$NON-NLS-1$
                // Escape single quotes so the search text stays inside the SQL literal
                String sdiClassifiactioncondition = ((isOracle) ? "'%" : "N'%") + ((String) this.request.getSearchCriteria().get("colSdiClassifiaction")).toUpperCase().replace("'", "''") + "%'"; //$NON-NLS-1$ //$NON-NLS-2$
                // For example, a value of ab'c gives N'%AB''C%' outside Oracle and '%AB''C%' on
                // Oracle, used inside a subquery on class IDs.
                String sdiClassifiactionSubQuery = "STCM.SDI_CLASS_ID IN " //$NON-NLS-1$ 
                        + "(SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME LIKE " //$NON-NLS-1$
                        + sdiClassifiactioncondition + ")"; //$NON-NLS-1$
                masterColumnSql = StringUtils.replaceOnce(masterColumnSql, "upper(STCM.SDI_CLASS_NAME) like " //$NON-NLS-1$
                        +((isOracle) ? "'%" : "N'%") + ((String) this.request.getSearchCriteria().get("colSdiClassifiaction")).toUpperCase() + "%' ", //$NON-NLS-1$ //$NON-NLS-2$
                        sdiClassifiactionSubQuery);
            }
            // A null schema name also passes this check; the list is bound as one comma-separated
            // parameter and split by the database.
            if (! "".equalsIgnoreCase(this.request.getSchemaName())) { //$NON-NLS-1$
                if (isOracle) {
                    masterColumnSql = masterColumnSql.concat(" AND STM.SCHEMA_NAME IN(SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))) "); //$NON-NLS-1$
                } else {
                    masterColumnSql = masterColumnSql.concat(" AND STM.SCHEMA_NAME IN (SELECT VALUE FROM DBO.SPLIT(',',?)) "); //$NON-NLS-1$
                }
            }

            // A one-element list holding the environment ID, passed as the system ID list.
            List<Integer> emptySystemIds = Arrays.asList(Integer.valueOf(this.request.getEnvironmentId()));
            this.request.getSearchCriteria();
            Map<String, Set<Integer>> stmStcmIds = SdiClassificationDao.getStmAndStcmIdsBySearch(
                    masterColumnSql,
                    emptySystemIds,
                    this.request.getSchemaName()
            );
            // The result must hold STM_ID and STCM_ID, and the unchecked map must have entries for
            // both types. IDs found in the unchecked list are dropped.
            this.tagIdsByType.put(AMMObjectTypes.SM_TABLE_ID, stmStcmIds.get("STM_ID").stream().filter(id -> (this.request.getUncheckedObjectTypes().get(Integer.valueOf(AMMObjectTypes.SM_TABLE_ID)).indexOf(id) == -1)).collect(Collectors.toList())); //$NON-NLS-1$
            this.tagIdsByType.put(AMMObjectTypes.SM_COLUMN_ID, stmStcmIds.get("STCM_ID").stream().filter(id -> (this.request.getUncheckedObjectTypes().get(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID)).indexOf(id) == -1)).collect(Collectors.toList())); //$NON-NLS-1$
        }
        if (! this.request.isMaster() && AMMObjectTypes.SM_TABLE_ID.equals(String.valueOf(this.request.getObjectTypeId())) && this.request.getTaggedObjectTypes().containsKey(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID))) {
            SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
            List<Integer> columnIds = new ArrayList<>();
            // map runs only for its side effect, and collect forces it to run; columns are
            // appended table by table and duplicates are kept.
            this.request.getTaggedObjectTypes().get(Integer.valueOf(AMMObjectTypes.SM_TABLE_ID)).stream().map(stm -> columnIds.addAll(SystemEnvironmentDao.getColumnIds((long) stm))).collect(Collectors.toList());
            // Clearing and refilling the same list changes it in place, so the request's map sees
            // the expanded columns.
            this.request.getTaggedObjectTypes().get(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID)).clear();
            this.request.getTaggedObjectTypes().get(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID)).addAll(columnIds);
        }
        return applyTags(objectIds);
    }

}
