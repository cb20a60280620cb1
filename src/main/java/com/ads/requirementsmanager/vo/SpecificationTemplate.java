package com.ads.requirementsmanager.vo;

import com.ads.requirementsmanager.form.RQMSpecificationTemplateForm;

/** A specification template as the services hand it on. */
public class SpecificationTemplate extends RQMSpecificationTemplateForm {
}
