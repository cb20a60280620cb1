package com.ads.configurations.helper;

public class CustomPostAuthenticationProvider {
}
