package com.zalnorex.mm.util;

public class CryptoLibraryForwardHash {
}
