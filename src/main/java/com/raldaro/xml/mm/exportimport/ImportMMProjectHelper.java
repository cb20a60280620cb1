package com.raldaro.xml.mm.exportimport;

public class ImportMMProjectHelper {
}
