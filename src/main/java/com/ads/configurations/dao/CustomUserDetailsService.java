package com.ads.configurations.dao;

public class CustomUserDetailsService {
}
