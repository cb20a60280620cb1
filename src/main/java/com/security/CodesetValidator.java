package com.security;

public class CodesetValidator {
}
