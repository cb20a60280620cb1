package com.brivonix.codesetmanager.vo;

public class CategoryVo {
}
