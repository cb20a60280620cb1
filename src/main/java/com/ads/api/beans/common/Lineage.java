package com.ads.api.beans.common;

public class Lineage {
}
