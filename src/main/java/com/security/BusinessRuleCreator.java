package com.security;

public class BusinessRuleCreator {
}
