package com.brivonix.referencedataset.actionform;

import com.brivonix.referencedataset.dto.ReferenceValidation;

/**
 * The request parameters of the validation rule screens (ReferenceValidationAction): those of a
 * ReferenceValidation.
 */
public class ReferenceValidationForm extends ReferenceValidation {
}
