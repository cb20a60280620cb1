package com.security;

public class LineageMetadataService {
}
