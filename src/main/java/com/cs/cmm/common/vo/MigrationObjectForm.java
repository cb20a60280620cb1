package com.cs.cmm.common.vo;

/**
 * The release object form; promoteFlag asks to promote a data item right after it is saved.
 */
public class MigrationObjectForm extends MigrationObject {

	/**
	 * Defaults to false, so a saved item is promoted only when the form sets this flag.
	 */
	private boolean promoteFlag;

	public boolean isPromoteFlag() {
		return promoteFlag;
	}

	public void setPromoteFlag(boolean promoteFlag) {
		this.promoteFlag = promoteFlag;
	}
}
