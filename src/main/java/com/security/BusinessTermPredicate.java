package com.security;

public class BusinessTermPredicate {
}
