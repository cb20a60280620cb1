package com.security;

public class DataGovernanceService {
}
