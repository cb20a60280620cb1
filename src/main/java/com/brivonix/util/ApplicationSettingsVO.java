/*
 * Keeps one user's display choices as independent boolean flags, each read and written through its
 * own is/set pair with no other logic. Every flag starts false on a new instance. No method checks
 * one flag against another, so any combination, including two version label modes at once, is
 * stored as given.
 */
package com.brivonix.util;

import java.io.Serializable;

/**
 * A user's display settings: which version label mappings and environments show, and which user
 * defined fields of tables (tab) and columns (col) are shown.
 */
public class ApplicationSettingsVO implements Serializable {

	/**
	 * Fixes the serialization id, so instances written with Java serialization still read back
	 * after compatible changes to the class; changing the number makes earlier serialized copies
	 * fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Five version label flags; nothing here keeps them mutually exclusive, so clearing the other
	 * modes when one is chosen is left to callers.
	 */
	private boolean smVersionLabel;
	private boolean userBasedEnvVersionLabel;
	private boolean noEnvVersionLabel;
	private boolean userBasedVersionLabel;
	private boolean noLabel;
	/**
	 * Like every flag here, this starts false and changes only through its setter.
	 */
	private boolean changeLogTabEditMode;
	private boolean additionalFields;
	/**
	 * One flag per user defined column field, numbered 1 to 10 with no array behind them; an
	 * eleventh field takes a new field plus its own getter and setter.
	 */
	private boolean colFlexFieldUD1;
	private boolean colFlexFieldUD2;
	private boolean colFlexFieldUD3;
	private boolean colFlexFieldUD4;
	private boolean colFlexFieldUD5;
	private boolean colFlexFieldUD6;
	private boolean colFlexFieldUD7;
	private boolean colFlexFieldUD8;
	private boolean colFlexFieldUD9;
	private boolean colFlexFieldUD10;
	/**
	 * The same ten numbered flags for table fields, kept apart from the column ones:
	 * tabFlexFieldUD3 and colFlexFieldUD3 are two separate values.
	 */
	private boolean tabFlexFieldUD1;
	private boolean tabFlexFieldUD2;
	private boolean tabFlexFieldUD3;
	private boolean tabFlexFieldUD4;
	private boolean tabFlexFieldUD5;
	private boolean tabFlexFieldUD6;
	private boolean tabFlexFieldUD7;
	private boolean tabFlexFieldUD8;
	private boolean tabFlexFieldUD9;
	private boolean tabFlexFieldUD10;

	/**
	 * The is/set names follow the JavaBeans convention, so tools binding by property name see a
	 * property called smVersionLabel; renaming either method renames or breaks that property for
	 * them.
	 */
	public boolean isSmVersionLabel() {
		return smVersionLabel;
	}

	public void setSmVersionLabel(boolean smVersionLabel) {
		this.smVersionLabel = smVersionLabel;
	}

	public boolean isUserBasedEnvVersionLabel() {
		return userBasedEnvVersionLabel;
	}

	public void setUserBasedEnvVersionLabel(boolean userBasedEnvVersionLabel) {
		this.userBasedEnvVersionLabel = userBasedEnvVersionLabel;
	}

	public boolean isNoEnvVersionLabel() {
		return noEnvVersionLabel;
	}

	public void setNoEnvVersionLabel(boolean noEnvVersionLabel) {
		this.noEnvVersionLabel = noEnvVersionLabel;
	}

	public boolean isUserBasedVersionLabel() {
		return userBasedVersionLabel;
	}

	public void setUserBasedVersionLabel(boolean userBasedVersionLabel) {
		this.userBasedVersionLabel = userBasedVersionLabel;
	}

	public boolean isNoLabel() {
		return noLabel;
	}

	public void setNoLabel(boolean noLabel) {
		this.noLabel = noLabel;
	}

	public boolean isChangeLogTabEditMode() {
		return changeLogTabEditMode;
	}

	public void setChangeLogTabEditMode(boolean changeLogTabEditMode) {
		this.changeLogTabEditMode = changeLogTabEditMode;
	}

	public boolean isAdditionalFields() {
		return additionalFields;
	}

	public void setAdditionalFields(boolean additionalFields) {
		this.additionalFields = additionalFields;
	}

	/**
	 * Each column flag accessor touches only its own field; setting UD1 true leaves UD2 to UD10 as
	 * they were.
	 */
	public boolean isColFlexFieldUD1() {
		return colFlexFieldUD1;
	}

	public void setColFlexFieldUD1(boolean colFlexFieldUD1) {
		this.colFlexFieldUD1 = colFlexFieldUD1;
	}

	public boolean isColFlexFieldUD2() {
		return colFlexFieldUD2;
	}

	public void setColFlexFieldUD2(boolean colFlexFieldUD2) {
		this.colFlexFieldUD2 = colFlexFieldUD2;
	}

	public boolean isColFlexFieldUD3() {
		return colFlexFieldUD3;
	}

	public void setColFlexFieldUD3(boolean colFlexFieldUD3) {
		this.colFlexFieldUD3 = colFlexFieldUD3;
	}

	public boolean isColFlexFieldUD4() {
		return colFlexFieldUD4;
	}

	public void setColFlexFieldUD4(boolean colFlexFieldUD4) {
		this.colFlexFieldUD4 = colFlexFieldUD4;
	}

	public boolean isColFlexFieldUD5() {
		return colFlexFieldUD5;
	}

	public void setColFlexFieldUD5(boolean colFlexFieldUD5) {
		this.colFlexFieldUD5 = colFlexFieldUD5;
	}

	public boolean isColFlexFieldUD6() {
		return colFlexFieldUD6;
	}

	public void setColFlexFieldUD6(boolean colFlexFieldUD6) {
		this.colFlexFieldUD6 = colFlexFieldUD6;
	}

	public boolean isColFlexFieldUD7() {
		return colFlexFieldUD7;
	}

	public void setColFlexFieldUD7(boolean colFlexFieldUD7) {
		this.colFlexFieldUD7 = colFlexFieldUD7;
	}

	public boolean isColFlexFieldUD8() {
		return colFlexFieldUD8;
	}

	public void setColFlexFieldUD8(boolean colFlexFieldUD8) {
		this.colFlexFieldUD8 = colFlexFieldUD8;
	}

	public boolean isColFlexFieldUD9() {
		return colFlexFieldUD9;
	}

	public void setColFlexFieldUD9(boolean colFlexFieldUD9) {
		this.colFlexFieldUD9 = colFlexFieldUD9;
	}

	public boolean isColFlexFieldUD10() {
		return colFlexFieldUD10;
	}

	public void setColFlexFieldUD10(boolean colFlexFieldUD10) {
		this.colFlexFieldUD10 = colFlexFieldUD10;
	}

	/**
	 * The table flag accessors match the column ones one for one, with the same numbering from 1
	 * to 10.
	 */
	public boolean isTabFlexFieldUD1() {
		return tabFlexFieldUD1;
	}

	public void setTabFlexFieldUD1(boolean tabFlexFieldUD1) {
		this.tabFlexFieldUD1 = tabFlexFieldUD1;
	}

	public boolean isTabFlexFieldUD2() {
		return tabFlexFieldUD2;
	}

	public void setTabFlexFieldUD2(boolean tabFlexFieldUD2) {
		this.tabFlexFieldUD2 = tabFlexFieldUD2;
	}

	public boolean isTabFlexFieldUD3() {
		return tabFlexFieldUD3;
	}

	public void setTabFlexFieldUD3(boolean tabFlexFieldUD3) {
		this.tabFlexFieldUD3 = tabFlexFieldUD3;
	}

	public boolean isTabFlexFieldUD4() {
		return tabFlexFieldUD4;
	}

	public void setTabFlexFieldUD4(boolean tabFlexFieldUD4) {
		this.tabFlexFieldUD4 = tabFlexFieldUD4;
	}

	public boolean isTabFlexFieldUD5() {
		return tabFlexFieldUD5;
	}

	public void setTabFlexFieldUD5(boolean tabFlexFieldUD5) {
		this.tabFlexFieldUD5 = tabFlexFieldUD5;
	}

	public boolean isTabFlexFieldUD6() {
		return tabFlexFieldUD6;
	}

	public void setTabFlexFieldUD6(boolean tabFlexFieldUD6) {
		this.tabFlexFieldUD6 = tabFlexFieldUD6;
	}

	public boolean isTabFlexFieldUD7() {
		return tabFlexFieldUD7;
	}

	public void setTabFlexFieldUD7(boolean tabFlexFieldUD7) {
		this.tabFlexFieldUD7 = tabFlexFieldUD7;
	}

	public boolean isTabFlexFieldUD8() {
		return tabFlexFieldUD8;
	}

	public void setTabFlexFieldUD8(boolean tabFlexFieldUD8) {
		this.tabFlexFieldUD8 = tabFlexFieldUD8;
	}

	public boolean isTabFlexFieldUD9() {
		return tabFlexFieldUD9;
	}

	public void setTabFlexFieldUD9(boolean tabFlexFieldUD9) {
		this.tabFlexFieldUD9 = tabFlexFieldUD9;
	}

	public boolean isTabFlexFieldUD10() {
		return tabFlexFieldUD10;
	}

	/**
	 * The setter stores the value as given and nothing records whether it was ever called, so a
	 * flag set to false and one never set read the same.
	 */
	public void setTabFlexFieldUD10(boolean tabFlexFieldUD10) {
		this.tabFlexFieldUD10 = tabFlexFieldUD10;
	}
}
