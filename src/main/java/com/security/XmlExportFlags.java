package com.security;

/**
 * What an XML export of one mapping decided while writing it: whether it has several source
 * tables (and so a join), whether any row carries a transformation (and so an expression), and
 * the expression and join components once written. Kept as the mapping's user data.
 */
public class XmlExportFlags {

	/**
	 * Every flag starts false and both components start null until the export writes them.
	 */
	public boolean hasMultipleSources;
	public boolean transformationUsed;
	public boolean hasJoin;
	public XmlExportInfo expressionComponent;
	public XmlExportInfo joinComponent;
}
