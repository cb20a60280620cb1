package com.security;

public class AssignmentRecord {
}
