/*
 * Empty subclass that takes all its state and behavior from BaseSecureController.
 */
package com.security;

public class SensitiveDataBean extends BaseSecureController {
}
