package com.security;

public class DbConnectionHelper {
}
