package com.brivonix.cat.helper;

public class CATfXHelper {
}
