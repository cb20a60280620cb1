package com.security;

public class CustomAccessDeniedHandler {
}
