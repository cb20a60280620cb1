package com.brivonix.mappingmanager.vo;

public class SubjectVo {
}
