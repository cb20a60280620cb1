package com.raldaro.asset.certification;

public class AssetMaturityCertificationConfiguration {
}
