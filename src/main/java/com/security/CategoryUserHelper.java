package com.security;

public class CategoryUserHelper {
}
