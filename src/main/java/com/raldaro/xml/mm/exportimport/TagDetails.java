package com.raldaro.xml.mm.exportimport;

public class TagDetails {
}
