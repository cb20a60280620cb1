package com.brivonix.mappingmanager.vo;

public class MappingVo {
}
