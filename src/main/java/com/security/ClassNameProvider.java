package com.security;

public class ClassNameProvider {
}
