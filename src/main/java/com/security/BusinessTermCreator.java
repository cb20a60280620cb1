package com.security;

public class BusinessTermCreator {
}
