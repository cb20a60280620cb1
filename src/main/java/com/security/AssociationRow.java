package com.security;

public class AssociationRow {
}
