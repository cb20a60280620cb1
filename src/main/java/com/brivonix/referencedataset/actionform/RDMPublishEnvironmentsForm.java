package com.brivonix.referencedataset.actionform;

import com.brivonix.referencedataset.dto.PublishEnvironment;

/**
 * The request parameters of a publish environment: those of a PublishEnvironment (reference
 * data), also copied into CsmPublishEnvironments (codesets).
 */
public class RDMPublishEnvironmentsForm extends PublishEnvironment {
}
