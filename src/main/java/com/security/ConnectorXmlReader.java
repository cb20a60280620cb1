package com.security;

public class ConnectorXmlReader {
}
