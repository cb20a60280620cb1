/*
 * Adds nothing to BaseSecureController, so it behaves exactly as its superclass.
 */
package com.security;

public class DefaultCustomTypeSecurity extends BaseSecureController{
}
