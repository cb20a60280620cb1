package com.brivonix.systemmanager.vo;

public class ConsolidatedDataDictionaryRequest {
}
