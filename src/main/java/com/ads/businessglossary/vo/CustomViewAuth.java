/*
 * Carries four independent yes/no flags for global custom views (create, view, edit and delete),
 * each with its own getter and setter. All start false, and no flag implies another.
 */
package com.ads.businessglossary.vo;

/**
 * What the signed-in user may do with global custom views.
 */
public class CustomViewAuth {

	private boolean canCreateGlobal;
	private boolean canViewGlobal;
	private boolean canEditGlobal;
	private boolean canDeleteGlobal;

	/**
	 * The getters use the is- prefix with the field name, so bean tools see properties named
	 * canCreateGlobal, canViewGlobal and so on.
	 */
	public boolean isCanCreateGlobal() {
		return canCreateGlobal;
	}

	public void setCanCreateGlobal(boolean canCreateGlobal) {
		this.canCreateGlobal = canCreateGlobal;
	}

	public boolean isCanViewGlobal() {
		return canViewGlobal;
	}

	public void setCanViewGlobal(boolean canViewGlobal) {
		this.canViewGlobal = canViewGlobal;
	}

	public boolean isCanEditGlobal() {
		return canEditGlobal;
	}

	public void setCanEditGlobal(boolean canEditGlobal) {
		this.canEditGlobal = canEditGlobal;
	}

	public boolean isCanDeleteGlobal() {
		return canDeleteGlobal;
	}

	public void setCanDeleteGlobal(boolean canDeleteGlobal) {
		this.canDeleteGlobal = canDeleteGlobal;
	}
}
