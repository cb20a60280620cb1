package com.security;

public class ColumnClassManager {
}
