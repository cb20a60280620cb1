package com.security;

public class AssetAssociationDao {
}
