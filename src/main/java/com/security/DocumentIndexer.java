package com.security;

public class DocumentIndexer {
}
