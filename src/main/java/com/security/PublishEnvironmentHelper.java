package com.security;

public class PublishEnvironmentHelper {
}
