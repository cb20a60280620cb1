package com.security;

public class AssociationCleaner {
}
