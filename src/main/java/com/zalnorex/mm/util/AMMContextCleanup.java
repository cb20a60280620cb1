package com.zalnorex.mm.util;

public class AMMContextCleanup {
}
