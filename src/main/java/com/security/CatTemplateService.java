package com.security;

public class CatTemplateService {
}
