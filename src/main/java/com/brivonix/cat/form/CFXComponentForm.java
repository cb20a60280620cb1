/*
 * A mutable bean whose getters and setters read and write the fields directly, with no validation,
 * so an unset id reads 0, unset flags read false and unset text reads null.
 */
package com.brivonix.cat.form;

/**
 * Request form of a CATfX component (script or workflow): its name, description and content, the tab it is placed on, the user saving it, and the import options (upload flag: what to do on a name conflict; which parts of an existing template to keep).
 */
public class CFXComponentForm {

	private int id;
	private String name;
	private String description;
	/**
	 * Free text, not the ScriptingLanguages enum nested in CATForm, so any language name is stored
	 * as given.
	 */
	private String scriptLang;
	private String content;
	/**
	 * The tab travels both as a name and as an int id; the two are set separately and nothing here
	 * keeps them consistent.
	 */
	private String catTabName;
	/**
	 * An int, where CATForm holds the tab id as text; it reads 0 until set.
	 */
	private int catTabId;
	private String userName;
	/**
	 * Any text is accepted; no set of allowed values is enforced here.
	 */
	private String uploadFlag;
	/**
	 * The four retain flags are independent of each other and all start false.
	 */
	private boolean retainProfiles;
	private boolean retainFormValues;
	private boolean retainWorkflows;
	private boolean retainScheduledJobs;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getScriptLang() {
		return scriptLang;
	}

	public void setScriptLang(String scriptLang) {
		this.scriptLang = scriptLang;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCatTabName() {
		return catTabName;
	}

	public void setCatTabName(String catTabName) {
		this.catTabName = catTabName;
	}

	public int getCatTabId() {
		return catTabId;
	}

	public void setCatTabId(int catTabId) {
		this.catTabId = catTabId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUploadFlag() {
		return uploadFlag;
	}

	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public boolean isRetainProfiles() {
		return retainProfiles;
	}

	public void setRetainProfiles(boolean retainProfiles) {
		this.retainProfiles = retainProfiles;
	}

	public boolean isRetainFormValues() {
		return retainFormValues;
	}

	public void setRetainFormValues(boolean retainFormValues) {
		this.retainFormValues = retainFormValues;
	}

	public boolean isRetainWorkflows() {
		return retainWorkflows;
	}

	public void setRetainWorkflows(boolean retainWorkflows) {
		this.retainWorkflows = retainWorkflows;
	}

	public boolean isRetainScheduledJobs() {
		return retainScheduledJobs;
	}

	public void setRetainScheduledJobs(boolean retainScheduledJobs) {
		this.retainScheduledJobs = retainScheduledJobs;
	}

}
