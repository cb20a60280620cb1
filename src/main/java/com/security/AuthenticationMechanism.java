package com.security;

public class AuthenticationMechanism {
}
