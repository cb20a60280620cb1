package com.brivonix.mappingmanager.dao;

public class MappingSpecDao {
}
