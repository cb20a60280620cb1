package com.security;

public class CodeValueCreator {
}
