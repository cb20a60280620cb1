package com.raldaro.proposedassets.vo;

public class ProposedAsset {
}
