package com.security;

public class CatalogResourceRegistry {
}
