package com.security;

public class CodeExcelReader {
}
