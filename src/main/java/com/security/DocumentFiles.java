package com.security;

public class DocumentFiles {
}
