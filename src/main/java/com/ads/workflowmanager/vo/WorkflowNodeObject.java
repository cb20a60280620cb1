package com.ads.workflowmanager.vo;

/**
 * Value object describing one object's place in a workflow node, with its assignment details.
 * Every String field starts as "" and both ints start at 0, so a fresh instance never returns null
 * from a getter unless a setter was given null.
 */
public class WorkflowNodeObject {

    /**
     * An object with no parent set holds "" here, not null, so only an emptiness test tells it
     * apart from one that has a parent.
     */
    private String parentObjectId = "";
    private String objectId = "";
    private String objectName = "";
    private String objectPath = "";
    private String objectDescription = "";
    private String objectTypeId = "";
    private String nodeId = "";
    private String nodeType = "";
    private String stageName = "";
    private String statusTitle = "";
    private String comments = "";
    /**
     * Kept apart from nodeId; the class never links the two, so setting one leaves the other as it
     * was.
     */
    private String workflowNodeId = "";
    private String assignedBy = "";
    /**
     * Held as plain text with no parsing or format check, so any string given to the setter comes
     * back unchanged.
     */
    private String assignedDate = "";
    /**
     * Both ints default to 0, so a 0 read here cannot be told apart from a value that was never
     * set.
     */
    private int wfId = 0;
    private int wfgId = 0;

    /**
     * Method used to get the objectId.
     * @return the objectId.
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Method used to set the objectId.
     * @param objectId - the objectId to set.
     */
    public void setObjectId(String objectId) {
        // Stores the argument exactly as given, so passing null replaces the "" default. Every
        // String setter below does the same.
        this.objectId = objectId;
    }

    /**
     * Method used to get the objectName.
     * @return the objectName.
     */
    public String getObjectName() {
        return objectName;
    }

    /**
     * Method used to set the objectName.
     * @param objectName - the objectName to set.
     */
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * Method used to get the objectDescription.
     * @return the objectDescription.
     */
    public String getObjectDescription() {
        return objectDescription;
    }

    /**
     * Method used to set the objectDescription.
     * @param objectDescription - the objectDescription to set.
     */
    public void setObjectDescription(String objectDescription) {
        this.objectDescription = objectDescription;
    }

    /**
     * Method used to get the objectTypeId.
     * @return the objectTypeId.
     */
    public String getObjectTypeId() {
        return objectTypeId;
    }

    /**
     * Method used to set the objectTypeId.
     * @param objectTypeId - the objectTypeId to set.
     */
    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    /**
     * Method used to get the nodeId.
     * @return the nodeId.
     */
    public String getNodeId() {
        return nodeId;
    }

    /**
     * Method used to set the nodeId.
     * @param nodeId - the nodeId to set.
     */
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Method used to get the nodeType.
     * @return the nodeType.
     */
    public String getNodeType() {
        return nodeType;
    }

    /**
     * Method used to set the nodeType.
     * @param nodeType - the nodeType to set.
     */
    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * Method used to get the stageName.
     * @return the stageName.
     */
    public String getStageName() {
        return stageName;
    }

    /**
     * Method used to set the stageName.
     * @param stageName - the stageName to set.
     */
    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    /**
     * Method used to get the statusTitle.
     * @return the statusTitle.
     */
    public String getStatusTitle() {
        return statusTitle;
    }

    /**
     * Method used to set the statusTitle.
     * @param statusTitle - the statusTitle to set.
     */
    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    /**
     * Method used to get the comments.
     * @return the comments.
     */
    public String getComments() {
        return comments;
    }

    /**
     * Method used to set the comments.
     * @param comments - the comments to set.
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Method used to get the assignedBy.
     * @return the assignedBy.
     */
    public String getAssignedBy() {
        return assignedBy;
    }

    /**
     * Method used to set the assignedBy.
     * @param assignedBy - the assignedBy to set.
     */
    public void setAssignedBy(String assignedBy) {
        this.assignedBy = assignedBy;
    }

    /**
     * Method used to get the assignedDate.
     * @return the assignedDate.
     */
    public String getAssignedDate() {
        return assignedDate;
    }

    /**
     * Method used to set the assignedDate.
     * @param assignedDate - the assignedDate to set.
     */
    public void setAssignedDate(String assignedDate) {
        this.assignedDate = assignedDate;
    }

    /**
     * Method used to get the objectPath.
     * @return the objectPath.
     */
    public String getObjectPath() {
        return objectPath;
    }

    /**
     * Method used to set the objectPath.
     * @param objectPath - the objectPath to set.
     */
    public void setObjectPath(String objectPath) {
        this.objectPath = objectPath;
    }

    /**
     * Method used to get the workflowNodeId.
     * @return the workflowNodeId.
     */
    public String getWorkflowNodeId() {
        return workflowNodeId;
    }

    /**
     * Method used to set the workflowNodeId.
     * @param workflowNodeId - the workflowNodeId to set.
     */
    public void setWorkflowNodeId(String workflowNodeId) {
        this.workflowNodeId = workflowNodeId;
    }

    /**
     * Method used to get the parentObjectId.
     * @return the parentObjectId.
     */
    public String getParentObjectId() {
        return parentObjectId;
    }

    /**
     * Method used to set the parentObjectId.
     * @param parentObjectId - the parentObjectId to set.
     */
    public void setParentObjectId(String parentObjectId) {
        this.parentObjectId = parentObjectId;
    }

    /**
     * Method used to get the wfId.
     * @return the wfId.
     */
    public int getWfId() {
        return wfId;
    }

    /**
     * Method used to set the wfId.
     * @param wfId - the wfId to set.
     */
    public void setWfId(int wfId) {
        this.wfId = wfId;
    }

    /**
     * Method used to get the wfgId.
     * @return the wfgId.
     */
    public int getWfgId() {
        return wfgId;
    }

    /**
     * Method used to set the wfgId.
     * @param wfgId - the wfgId to set.
     */
    public void setWfgId(int wfgId) {
        this.wfgId = wfgId;
    }

}
