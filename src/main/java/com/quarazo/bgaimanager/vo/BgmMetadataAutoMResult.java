/*
 * Only fields and accessors make up the class: each getter returns one field and each setter
 * overwrites it, with no checks, so unset ints read 0, booleans false and strings null. The values
 * stay independent; for example a Checked flag can be true while its search string is null, so a
 * caller reading them must handle such pairs.
 */
package com.quarazo.bgaimanager.vo;

/**
 * The criteria of one automatic business-term to metadata match run: source and target types, search fields, thresholds and paging.
 */
public class BgmMetadataAutoMResult {

	/**
	 * The ids of the filter, the relationship details and the object types are plain ints; 0 is
	 * the default, and nothing here tells it apart from a real id.
	 */
	private int catalogModalFilterId;
	private int relationshipDetailsId;
	private int targetObjectTypeId;
	private int sourceObjectTypeId;
	private int sourceCatalogObjectTypeId;
	/**
	 * rowCount, pageSize and the two pagination counts are stored as given; no paging arithmetic
	 * is done here, so a pageSize of 0 is kept as is.
	 */
	private int rowCount;
	private int pageSize;
	private int tablePaginationCount;
	private int columnPaginationCount;
	/**
	 * Each search or model string is held as given; none is trimmed or checked for empty text.
	 */
	private String termNameSearch;
	private String termNameModel;
	private String descriptionSearch;
	private String descdefModel;
	/**
	 * The spelling defintionSearch carries into its accessors, so the bean property is
	 * defintionSearch.
	 */
	private String defintionSearch;
	/**
	 * The four Checked flags are independent booleans; nothing requires at least one to be true.
	 */
	private boolean physicalNameChecked;
	private boolean logicalNameChecked;
	private boolean commentsChecked;
	private boolean definitionChecked;
	/**
	 * Max is declared before min and neither setter compares them, so a max below min, say 20 and
	 * 80, is stored unchanged.
	 */
	private int thresholdRankRangeMax;
	private int thresholdRankRangeMin;
	/**
	 * A plain flag, false until set; this class runs no query itself.
	 */
	private boolean executeCountQuery;
	/**
	 * With getter isIsAssociationEnable and setter setIsAssociationEnable, bean naming strips the
	 * is prefix once, giving property isAssociationEnable, which matches the field. isSDIEnable
	 * follows the same rule and yields property isSDIEnable.
	 */
	private boolean isAssociationEnable;
	private boolean isSDIEnable;
	/**
	 * An int here, while BgmMetadataConfiguration keeps its matchType as a String, so moving a
	 * value between them needs a conversion.
	 */
	private int matchType;

	public int getCatalogModalFilterId() {
		return catalogModalFilterId;
	}

	public void setCatalogModalFilterId(int catalogModalFilterId) {
		this.catalogModalFilterId = catalogModalFilterId;
	}

	public int getRelationshipDetailsId() {
		return relationshipDetailsId;
	}

	public void setRelationshipDetailsId(int relationshipDetailsId) {
		this.relationshipDetailsId = relationshipDetailsId;
	}

	public int getTargetObjectTypeId() {
		return targetObjectTypeId;
	}

	public void setTargetObjectTypeId(int targetObjectTypeId) {
		this.targetObjectTypeId = targetObjectTypeId;
	}

	public int getSourceObjectTypeId() {
		return sourceObjectTypeId;
	}

	public void setSourceObjectTypeId(int sourceObjectTypeId) {
		this.sourceObjectTypeId = sourceObjectTypeId;
	}

	public int getSourceCatalogObjectTypeId() {
		return sourceCatalogObjectTypeId;
	}

	public void setSourceCatalogObjectTypeId(int sourceCatalogObjectTypeId) {
		this.sourceCatalogObjectTypeId = sourceCatalogObjectTypeId;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTablePaginationCount() {
		return tablePaginationCount;
	}

	public void setTablePaginationCount(int tablePaginationCount) {
		this.tablePaginationCount = tablePaginationCount;
	}

	public int getColumnPaginationCount() {
		return columnPaginationCount;
	}

	public void setColumnPaginationCount(int columnPaginationCount) {
		this.columnPaginationCount = columnPaginationCount;
	}

	public String getTermNameSearch() {
		return termNameSearch;
	}

	public void setTermNameSearch(String termNameSearch) {
		this.termNameSearch = termNameSearch;
	}

	public String getTermNameModel() {
		return termNameModel;
	}

	public void setTermNameModel(String termNameModel) {
		this.termNameModel = termNameModel;
	}

	public String getDescriptionSearch() {
		return descriptionSearch;
	}

	public void setDescriptionSearch(String descriptionSearch) {
		this.descriptionSearch = descriptionSearch;
	}

	public String getDescdefModel() {
		return descdefModel;
	}

	public void setDescdefModel(String descdefModel) {
		this.descdefModel = descdefModel;
	}

	public String getDefintionSearch() {
		return defintionSearch;
	}

	public void setDefintionSearch(String defintionSearch) {
		this.defintionSearch = defintionSearch;
	}

	public boolean isPhysicalNameChecked() {
		return physicalNameChecked;
	}

	public void setPhysicalNameChecked(boolean physicalNameChecked) {
		this.physicalNameChecked = physicalNameChecked;
	}

	public boolean isLogicalNameChecked() {
		return logicalNameChecked;
	}

	public void setLogicalNameChecked(boolean logicalNameChecked) {
		this.logicalNameChecked = logicalNameChecked;
	}

	public boolean isCommentsChecked() {
		return commentsChecked;
	}

	public void setCommentsChecked(boolean commentsChecked) {
		this.commentsChecked = commentsChecked;
	}

	public boolean isDefinitionChecked() {
		return definitionChecked;
	}

	public void setDefinitionChecked(boolean definitionChecked) {
		this.definitionChecked = definitionChecked;
	}

	public int getThresholdRankRangeMax() {
		return thresholdRankRangeMax;
	}

	public void setThresholdRankRangeMax(int thresholdRankRangeMax) {
		this.thresholdRankRangeMax = thresholdRankRangeMax;
	}

	public int getThresholdRankRangeMin() {
		return thresholdRankRangeMin;
	}

	public void setThresholdRankRangeMin(int thresholdRankRangeMin) {
		this.thresholdRankRangeMin = thresholdRankRangeMin;
	}

	public boolean isExecuteCountQuery() {
		return executeCountQuery;
	}

	public void setExecuteCountQuery(boolean executeCountQuery) {
		this.executeCountQuery = executeCountQuery;
	}

	public boolean isIsAssociationEnable() {
		return isAssociationEnable;
	}

	public void setIsAssociationEnable(boolean isAssociationEnable) {
		this.isAssociationEnable = isAssociationEnable;
	}

	public boolean isIsSDIEnable() {
		return isSDIEnable;
	}

	public void setIsSDIEnable(boolean isSDIEnable) {
		this.isSDIEnable = isSDIEnable;
	}

	public int getMatchType() {
		return matchType;
	}

	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}

}
