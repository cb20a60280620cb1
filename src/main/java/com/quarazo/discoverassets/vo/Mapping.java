package com.quarazo.discoverassets.vo;

public class Mapping {
}
