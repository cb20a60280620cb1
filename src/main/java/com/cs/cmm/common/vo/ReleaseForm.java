package com.cs.cmm.common.vo;

/**
 * The release form.
 */
public class ReleaseForm extends Release {
}
