package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The rows of the mappings (ids comma separated) with the definitions of their columns and their rules. */
public class MappingSpecificationGlossary extends ReportModule {

	/**
	 * Made once when the class initializes and not reassigned anywhere in this class, so
	 * getInstance always returns it.
	 */
	private static MappingSpecificationGlossary instance = new MappingSpecificationGlossary();

	public static MappingSpecificationGlossary getInstance() {
		return instance;
	}

	public MappingSpecificationGlossary() {
		super("mappingspecificationglossary", "mapids");
		reportName = "REPORTMAPPINGSPECIFICATIONGLOSSARY";
		reportFriendlyName = "Report_Mapping_Specification_Glossary";
		reportFileName = "Mapping_Specification_Glossary_Report";
	}
}
