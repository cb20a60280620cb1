/*
 * Declares a subclass of BaseSecureController that adds no members.
 */
package com.security;

public class DefaultMetadataLoader extends BaseSecureController {
}
