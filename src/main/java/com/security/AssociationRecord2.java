package com.security;

public class AssociationRecord2 {
}
