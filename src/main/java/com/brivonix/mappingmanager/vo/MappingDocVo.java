/*
 * Mutable holder for one mapping document row. Every column, the dates included, is held as a
 * string, and each accessor reads or writes its field directly with no checks, defaults or
 * conversion, so unset fields are null.
 */
package com.brivonix.mappingmanager.vo;

/**
 * A document attached to a mapping (table MAPPING_DOCUMENTS): its name, type, intended use, owner,
 * the stored file (attachDoc, a path; mapDocObject, its content as text) or link, approval and
 * status, and who created and changed it when.
 */
public class MappingDocVo {

	/**
	 * mapId ties the document to its mapping; MapVo lists documents next to its own mapId, but
	 * nothing here checks that the two ids match.
	 */
	private String mapId;
	private String mapDocId;
	private String mapDocName;
	private String mapDocType;
	/**
	 * The spellings of this field and aprovalDate also appear in their getters and setters, so the
	 * JavaBeans property names follow them; renaming an accessor changes the property that
	 * name-based code sees.
	 */
	private String mapDocIntededUseDescr;
	private String mapDocOwner;
	private String attachDoc;
	private String mapDocObject;
	/**
	 * approvalFlag, approvedBy and aprovalDate are set independently, so nothing stops the flag
	 * from disagreeing with the approver or the date.
	 */
	private String approvalFlag;
	private String approvedBy;
	private String aprovalDate;
	private String documentStatus;
	/**
	 * documentLink is a separate field from attachDoc, so one document may carry a link, a stored
	 * file, both or neither.
	 */
	private String documentLink;
	private String createdBy;
	private String createdDate;
	private String lastModifiedBy;
	/**
	 * Note the lower-case t in Datetime, unlike lastModifiedDateTime in MappingSpecificationVo;
	 * copying between the two classes by property name misses this value.
	 */
	private String lastModifiedDatetime;

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getMapDocId() {
		return mapDocId;
	}

	public void setMapDocId(String mapDocId) {
		this.mapDocId = mapDocId;
	}

	public String getMapDocName() {
		return mapDocName;
	}

	public void setMapDocName(String mapDocName) {
		this.mapDocName = mapDocName;
	}

	public String getMapDocType() {
		return mapDocType;
	}

	public void setMapDocType(String mapDocType) {
		this.mapDocType = mapDocType;
	}

	public String getMapDocIntededUseDescr() {
		return mapDocIntededUseDescr;
	}

	public void setMapDocIntededUseDescr(String mapDocIntededUseDescr) {
		this.mapDocIntededUseDescr = mapDocIntededUseDescr;
	}

	public String getMapDocOwner() {
		return mapDocOwner;
	}

	public void setMapDocOwner(String mapDocOwner) {
		this.mapDocOwner = mapDocOwner;
	}

	public String getAttachDoc() {
		return attachDoc;
	}

	public void setAttachDoc(String attachDoc) {
		this.attachDoc = attachDoc;
	}

	public String getMapDocObject() {
		return mapDocObject;
	}

	public void setMapDocObject(String mapDocObject) {
		this.mapDocObject = mapDocObject;
	}

	public String getApprovalFlag() {
		return approvalFlag;
	}

	public void setApprovalFlag(String approvalFlag) {
		this.approvalFlag = approvalFlag;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getAprovalDate() {
		return aprovalDate;
	}

	public void setAprovalDate(String aprovalDate) {
		this.aprovalDate = aprovalDate;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDatetime() {
		return lastModifiedDatetime;
	}

	public void setLastModifiedDatetime(String lastModifiedDatetime) {
		this.lastModifiedDatetime = lastModifiedDatetime;
	}

}
