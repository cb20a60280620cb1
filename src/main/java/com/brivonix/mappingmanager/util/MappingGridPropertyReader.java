package com.brivonix.mappingmanager.util;

public class MappingGridPropertyReader {
}
