package com.ads.api.beans.email;

/**
 * A file sent with a mail: where it lies and the name the receiver sees.
 */
public class EmailAttachment {

	/**
	 * Both values are kept as given; nothing here reads or checks the file.
	 */
	private String filePath;
	private String attachmentName;

	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getAttachmentName() {
		return this.attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}
}
