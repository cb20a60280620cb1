package com.brivonix.resourcemanager.util;

public class ProjectHelper {
}
