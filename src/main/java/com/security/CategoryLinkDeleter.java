package com.security;

public class CategoryLinkDeleter {
}
