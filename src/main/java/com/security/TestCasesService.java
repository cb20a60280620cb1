package com.security;

public class TestCasesService {
}
