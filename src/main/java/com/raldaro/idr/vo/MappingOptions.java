package com.raldaro.idr.vo;

public class MappingOptions {
}
