package com.security;

public class BusinessGlossaryService {
}
