package com.brivonix.resourcemanager.dao;

public class LoginDao {
}
