package com.security;

public class CategoryDeleter {
}
