package com.security;

public class SpecificationEntry {
}
