/*
 * Exposes one static, publicly writable HashMap keyed by Integer; any code can read or change its
 * entries, and the class adds no locking.
 */
package com.security;

import com.raldaro.asset.certification.AssetMaturityCertificationConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds asset maturity certification configurations.
 */
public class MaturityConfigRegistry {
	
	public static Map<Integer, AssetMaturityCertificationConfiguration> certificationConfigs = new HashMap<>();
}
