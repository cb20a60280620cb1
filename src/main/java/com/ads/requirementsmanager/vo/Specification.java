package com.ads.requirementsmanager.vo;

import com.ads.requirementsmanager.form.RQMSpecificationForm;

/** A requirements specification as the services hand it on (a new version is made from it). */
public class Specification extends RQMSpecificationForm {
}
