package com.brivonix.util;

public class Authorizer {
}
