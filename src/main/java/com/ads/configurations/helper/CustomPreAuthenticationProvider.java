package com.ads.configurations.helper;

public class CustomPreAuthenticationProvider {
}
