package com.security;

public class ConnectionHolder2 {
}
