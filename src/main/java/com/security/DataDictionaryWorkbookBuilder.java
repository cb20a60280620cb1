package com.security;

public class DataDictionaryWorkbookBuilder {
}
