/*
 * Declares a document service that adds nothing to BaseSecureController.
 */
package com.security;

public class DefaultDocumentService extends BaseSecureController {
	 
}
