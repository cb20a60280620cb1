package com.security;

import java.util.List;

import com.brivonix.referencedataset.dto.ReferenceValidation;

/** The search of validation rules of the reference data manager's global search. */
public interface ValidationSearchService {

	/**
	 * The given rule carries the search criteria. The result lists the matching rules.
	 */
	List<ReferenceValidation> searchValidationRules(ReferenceValidation searchRule);
}
