package com.security;

public class ApplicationConfig {
}
