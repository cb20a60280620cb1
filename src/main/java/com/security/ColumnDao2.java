package com.security;

public class ColumnDao2 {
}
