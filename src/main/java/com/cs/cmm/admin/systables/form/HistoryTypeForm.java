package com.cs.cmm.admin.systables.form;

/**
 * The history type form.
 */
public class HistoryTypeForm extends HistoryType {
}
