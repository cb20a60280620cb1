package com.security;

public class AuditHistoryDao {
}
