package com.security;

public class EnvironmentPublishValidator {
}
