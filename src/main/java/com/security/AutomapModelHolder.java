package com.security;

public class AutomapModelHolder {
}
