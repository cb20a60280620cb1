package com.security;

public class DataProfileJobScheduler {
}
