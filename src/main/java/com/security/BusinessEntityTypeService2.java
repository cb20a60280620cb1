package com.security;

public class BusinessEntityTypeService2 {
}
