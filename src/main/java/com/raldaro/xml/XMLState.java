package com.raldaro.xml;

public class XMLState {
}
