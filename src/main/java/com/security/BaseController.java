package com.security;

public class BaseController {
}
