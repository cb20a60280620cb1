package com.security;

public class ApplicationCacheRefresher {
}
