package com.ads.requirementsmanager.vo;

import com.ads.requirementsmanager.form.RQMArtifactForm;

/** An artifact of a specification template as the services hand it on. */
public class ArtifactTemplate extends RQMArtifactForm {
}
