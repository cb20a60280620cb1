package com.security;

public class CodeMappingUsageChecker {
}
