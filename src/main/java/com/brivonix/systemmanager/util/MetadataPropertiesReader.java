package com.brivonix.systemmanager.util;

public class MetadataPropertiesReader {
}
