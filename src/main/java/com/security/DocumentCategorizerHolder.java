package com.security;

public class DocumentCategorizerHolder {
}
