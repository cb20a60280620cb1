/*
 * Runs JavaScript deflate and inflate routines through javax.script engines. A static block loads
 * rawdeflate.js, rawinflate.js and base64.js as class resources into three separate engines.
 * compress and uncompress put their argument into the engine's "content" variable and then call
 * the script function of the same name. Both methods are synchronized because each one shares a
 * single engine whose global variable a concurrent caller would overwrite.
 */
package com.security;

import com.brivonix.util.ApplicationConstants;

import java.io.InputStreamReader;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScriptCompressor {
	private static ScriptEngineManager manager = new ScriptEngineManager();
	/**
	 * getEngineByName returns null when the runtime has no engine by this name; the eval calls
	 * below then throw NullPointerException, which is not caught, so class initialisation fails.
	 */
	private static ScriptEngine compressEngine = manager.getEngineByName("JavaScript");
	private static ScriptEngine decompressEngine = manager.getEngineByName("JavaScript");
	private static ScriptEngine base64Engine = manager.getEngineByName("JavaScript");
	private static final Logger logger = LogManager.getLogger(ScriptCompressor.class.getName());
	private static Invocable inv = (Invocable) compressEngine;
	private static Invocable inv1 = (Invocable) decompressEngine;

	static {
		try {
			// A ScriptException from any script is only logged, and class loading still completes.
			compressEngine.eval(new InputStreamReader(ScriptCompressor.class.getResourceAsStream("./rawdeflate.js"),
					ApplicationConstants.CHARACTER_SET_ENCODING));
			decompressEngine.eval(new InputStreamReader(ScriptCompressor.class.getResourceAsStream("./rawinflate.js"),
					ApplicationConstants.CHARACTER_SET_ENCODING));
			base64Engine.eval(new InputStreamReader(ScriptCompressor.class.getResourceAsStream("./base64.js"),
					ApplicationConstants.CHARACTER_SET_ENCODING));
		} catch (ScriptException e) {
			logger.error("Exception occured in static block of ScriptBasedZipperEncoder class : " + e.getMessage(), e);
		}
		}

		/**
		 * The script's compress function must read the global "content" set just before it is
		 * called.
		 */
		public static synchronized Object compress(Object str) throws ScriptException, NoSuchMethodException {
			compressEngine.put("content", str);
			return inv.invokeFunction("compress");
	}
	public static synchronized Object uncompress(Object str) throws ScriptException, NoSuchMethodException {
		// Works the same way as compress, using the inflate engine and its uncompress function.
		decompressEngine.put("content", str);
		return inv1.invokeFunction("uncompress");
	}
}
