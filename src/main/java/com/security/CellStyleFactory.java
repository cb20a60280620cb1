package com.security;

public class CellStyleFactory {
}
