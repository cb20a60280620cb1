package com.security;

public class BusinessPolicyCreator {
}
