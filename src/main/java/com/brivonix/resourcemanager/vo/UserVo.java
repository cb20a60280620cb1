package com.brivonix.resourcemanager.vo;

public class UserVo {
}
