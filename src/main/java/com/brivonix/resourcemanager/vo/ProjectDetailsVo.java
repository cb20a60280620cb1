package com.brivonix.resourcemanager.vo;

public class ProjectDetailsVo {
}
