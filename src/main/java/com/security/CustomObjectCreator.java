package com.security;

public class CustomObjectCreator {
}
