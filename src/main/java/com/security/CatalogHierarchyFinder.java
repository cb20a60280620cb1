package com.security;

public class CatalogHierarchyFinder {
}
