/*
 * Declares an empty subclass of BaseSecureController with no members.
 */
package com.security;

public class AssociationLookupDao extends BaseSecureController {
}
