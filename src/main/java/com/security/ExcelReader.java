package com.security;

public class ExcelReader {
}
