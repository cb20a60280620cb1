package com.security;

import opennlp.tools.doccat.DocumentCategorizerME;

/**
 * The document categorizer loaded from the shipped model at start (null until then, or when the
 * model could not be read), shared by the features that classify text.
 */
public class DocumentCategorizerHolder {

	/**
	 * Set once the model is loaded at start and stays null if it could not be read, so every
	 * caller must check for null.
	 */
	public static DocumentCategorizerME categorizer;

	private DocumentCategorizerHolder() {
	}
}
