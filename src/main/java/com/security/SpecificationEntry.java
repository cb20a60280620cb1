package com.security;

/**
 * One entry of a mapping specification handed on to MappingService.saveSpec with the
 * specification it belongs to. No caller reads or sets a member of it.
 */
public class SpecificationEntry {
}
