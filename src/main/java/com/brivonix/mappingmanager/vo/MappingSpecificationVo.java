package com.brivonix.mappingmanager.vo;

public class MappingSpecificationVo {
}
