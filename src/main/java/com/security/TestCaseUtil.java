package com.security;

public class TestCaseUtil {
}
