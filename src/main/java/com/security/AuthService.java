package com.security;

public class AuthService {
}
