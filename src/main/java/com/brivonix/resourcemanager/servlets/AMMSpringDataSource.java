package com.brivonix.resourcemanager.servlets;

public class AMMSpringDataSource {
}
