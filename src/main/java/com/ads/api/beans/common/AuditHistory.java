package com.ads.api.beans.common;

import com.brivonix.util.ApplicationUtil;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

/**
 * Who created and last modified an object, and when. The dates are kept as dates; the no-argument
 * getters give them as text in the application's date format (empty when unset), and the getters
 * that take a flag give the dates themselves.
 */
public class AuditHistory {

	/**
	 * The names default to "" and the dates to null. The text getters turn a null date into "".
	 */
	private String createdBy = "";
	private Date createdDate;
	private String lastModifiedBy = "";
	private Date lastModifiedDate;

	public AuditHistory() {
	}

	/**
	 * Takes the values as given, so names passed as null stay null rather than "".
	 */
	public AuditHistory(String createdBy, Date createdDate, String lastModifiedBy, Date lastModifiedDate) {
		this.createdBy = createdBy;
		this.createdDate = createdDate;
		this.lastModifiedBy = lastModifiedBy;
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getCreatedDate() {
		return format(this.createdDate);
	}

	/**
	 * JsonIgnore keeps this overload out of JSON, so only the formatted text is written. The
	 * flag's value is not used: true and false both give the Date.
	 */
	@JsonIgnore
	public Date getCreatedDate(boolean asDate) {
		return this.createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedDate() {
		return format(this.lastModifiedDate);
	}

	@JsonIgnore
	public Date getLastModifiedDate(boolean asDate) {
		return this.lastModifiedDate;
	}

	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	private static String format(Date date) {
		// Empty for an unset date; otherwise the text from ApplicationUtil.getFormattedDateTime.
		return date == null ? "" : ApplicationUtil.getFormattedDateTime(date);
	}

	@Override
	public String toString() {
		return "AuditHistory [createdBy=" + this.createdBy + ", createdDate=" + getCreatedDate() + ", lastModifiedBy="
				+ this.lastModifiedBy + ", lastModifiedDate=" + getLastModifiedDate() + "]";
	}
}
