package com.brivonix.resourcemanager.servlets;

public class PermissionServiceUtil {
}
