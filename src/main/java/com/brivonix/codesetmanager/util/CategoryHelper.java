package com.brivonix.codesetmanager.util;

public class CategoryHelper {
}
