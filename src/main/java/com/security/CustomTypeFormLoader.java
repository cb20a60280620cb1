package com.security;

public class CustomTypeFormLoader {
}
