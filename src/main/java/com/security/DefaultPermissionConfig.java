/*
 * Empty subclass of BaseSecureController that adds no fields or methods of its own.
 */
package com.security;

public class DefaultPermissionConfig extends BaseSecureController {

}
