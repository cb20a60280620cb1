package com.security;

public class BusinessGlossarCatalogService {
}
