package com.security;

public class CustomViewService {
}
