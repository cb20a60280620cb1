package com.security;

public class CustomLogoutSuccessHandler {
}
