package com.security;

public class AesPropertiesLoader {
}
