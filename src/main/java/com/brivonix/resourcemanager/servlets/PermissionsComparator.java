package com.brivonix.resourcemanager.servlets;

public class PermissionsComparator {
}
