package com.brivonix.referencedataset.dto;

import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;

/**
 * An environment that reference tables are published to (RDM_PUBLISH_ENVIRONMENTS): the same
 * properties as the codeset manager's publish environments.
 */
public class PublishEnvironment extends CsmPublishEnvironments {
}
