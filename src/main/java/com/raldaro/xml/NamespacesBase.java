package com.raldaro.xml;

public class NamespacesBase {
}
