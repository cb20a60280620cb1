package com.security;

public class CustomLogoutHandler {
}
