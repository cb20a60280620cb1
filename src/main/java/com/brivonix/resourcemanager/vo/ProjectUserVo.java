package com.brivonix.resourcemanager.vo;

public class ProjectUserVo {
}
