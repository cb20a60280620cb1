package com.security;

import javax.script.ScriptEngine;

import lombok.SneakyThrows;

/**
 * This class initializes the nashorn script engine instance.
 */
public class NashornScriptInitializer {

	/**
	 *
	 * @param engine the script engine.
	 */
    @SneakyThrows
    public static void initScriptEngine(final ScriptEngine engine) {
    	// Loads Mozilla compatibility and defines print helpers backed by System.out.
		engine.eval("load(\"nashorn:mozilla_compat.js\");");
		// This runs after the compat load, which supplies importPackage. print adds no newline and
		// println adds one.
		engine.eval("importPackage(java.lang);" +
				"function print(val) {" +
				"    System.out.print(val);" +
				"}"+
				"function println(val) {" +
				"    System.out.println(val);" +
				"}");
	}
}
