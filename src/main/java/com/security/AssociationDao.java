package com.security;

public class AssociationDao {
}
