package com.security;

public class AssociationRecord {
}
