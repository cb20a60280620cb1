package com.security;

public class CodeValueDao {
}
