package com.security;

public class DictionaryConditionBuilder {
}
