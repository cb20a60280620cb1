package com.security;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.CryptoLibrary;

import jakarta.servlet.http.HttpSession;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs code automation templates (CAT) and workflow action scripts on the JavaScript engine the
 * class path offers (a Nashorn engine, prepared by NashornScriptInitializer). A script sees the
 * request parameters as "params", and "session", "userDetails" and "catForm"; what it prints
 * becomes the template's output.
 */
public class ScriptExecutor {

	private static final Logger logger = LogManager.getLogger(ScriptExecutor.class);

	private ScriptExecutor() {
	}

	private static ScriptEngine newEngine(String language) throws ScriptException {
		ScriptEngineManager manager = new ScriptEngineManager();
		// Nashorn is preferred over any requested language. The requested name is tried only when
		// no Nashorn engine is present, and a null or empty name falls back to "javascript".
		ScriptEngine engine = manager.getEngineByName("nashorn");
		if (engine == null) {
			engine = manager.getEngineByName(language == null || language.isEmpty() ? "javascript" : language);
		}
		if (engine == null) {
			throw new IllegalStateException("No script engine for " + language + " on the class path");
		}
		// Only a Nashorn engine gets the initializer and the print override. Any other engine
		// keeps its own print, which does not reach the captured output.
		if (engine.getFactory().getNames().contains("nashorn")) {
			NashornScriptInitializer.initScriptEngine(engine);
			// what a script prints is its output: print writes to the engine's writer, not the server's
			engine.eval("function print(val) { context.getWriter().write(String(val)); }"
					+ "function println(val) { context.getWriter().write(String(val) + '\\n'); }");
		}
		return engine;
	}

	/**
	 * The template's script as stored (encrypted for an encrypted template): the uploaded file's text
	 * when there is one, else the form's script, else the template's saved script.
	 */
	public static String buildScript(CATForm catForm) {
		byte[] data = catForm.getData();
		// Uploaded bytes are read as UTF-8 and win even over a non-empty form script.
		if (data != null && data.length > 0) {
			return new String(data, StandardCharsets.UTF_8);
		}
		return catForm.getCatScript() != null && !catForm.getCatScript().isEmpty() ? catForm.getCatScript()
				: CFXCat.readScriptContent(catForm.getCatId());
	}

	/** The script to run: an encrypted template's script decrypted. */
	private static String runnableScript(CATForm catForm) {
		String script = buildScript(catForm);
		// The script is decrypted only when catEncrypted is exactly "1". It is decrypted first and
		// decoded after, and a null script is passed through unchanged.
		return "1".equals(catForm.getCatEncrypted()) && script != null ? InputSanitizer.decodeContent(new CryptoLibrary().decrypt(script)) : script;
	}

	/**
	 * This returns the stored text, still encrypted for an encrypted template, unlike what
	 * runScript evaluates.
	 */
	public static String generateScript(CATForm catForm) {
		return buildScript(catForm);
	}

	/** Runs the template; its printed output, or the error, is set on the form. */
	public static CATForm runScript(CATForm catForm, Map<String, ?> params, HttpSession session, UserDetails userDetails) {
		StringWriter output = new StringWriter();
		try {
			// Each run builds a fresh engine, so no global set by one script is seen by the next.
			ScriptEngine engine = newEngine(catForm.getCatScriptLang());
			engine.getContext().setWriter(output);
			engine.put("params", params);
			engine.put("session", session);
			engine.put("userDetails", userDetails);
			engine.put("catForm", catForm);
			engine.eval(runnableScript(catForm));
			catForm.setScriptOutput(output.toString());
			catForm.setErrorHit(false);
		} catch (ScriptException | RuntimeException e) {
			logger.error("Exception occured in running template " + catForm.getCatName() + ": " + e.getMessage());
			// Whatever was printed before the failure is kept as output next to the error message.
			catForm.setScriptOutput(output.toString());
			catForm.setErrorHit(true);
			catForm.setErrorOutput(e.getMessage());
		}
		return catForm;
	}

	public static CATForm execute(CATForm catForm, Map<String, ?> params, HttpSession session, UserDetails userDetails) {
		return runScript(catForm, params, session, userDetails);
	}

	public static CATForm executeScript(CATForm catForm, Map<String, ?> params, HttpSession session,
			UserDetails userDetails) {
		return runScript(catForm, params, session, userDetails);
	}

	/** Runs a script and calls one of its functions with the parameters; the function's result. */
	public static Object executeScript(String language, String script, String function, Object params,
			HttpSession session, UserDetails userDetails) {
		try {
			ScriptEngine engine = newEngine(language);
			engine.put("session", session);
			engine.put("userDetails", userDetails);
			engine.eval(script);
			// The params object is passed as the function's single argument. On failure the caller
			// gets a RequestStatus instead of the function's value, so callers must check the
			// result's type.
			return ((Invocable) engine).invokeFunction(function, params);
		} catch (ScriptException | NoSuchMethodException | RuntimeException e) {
			logger.error("Exception occured in running script function " + function + ": " + e.getMessage());
			return new RequestStatus<>(false, e.getMessage());
		}
	}

	/** Runs a script and calls one of its functions with the parameters (a stored resource script). */
	public static Object runScript(String script, String function, Map<String, ?> params) {
		// Stored resource scripts run without a session or user details.
		return executeScript(CATForm.ScriptingLanguages.Javascript.name(), script, function, params, null, null);
	}

	public static Object invoke(String script, String function, Map<String, ?> params) {
		return runScript(script, function, params);
	}

	/** Runs a script text; what it prints (or its value, when it prints nothing). */
	public static Object runCustomScript(String language, String script, Map<String, Object> params,
			HttpSession session, UserDetails userDetails) {
		StringWriter output = new StringWriter();
		try {
			ScriptEngine engine = newEngine(language);
			ScriptContext context = engine.getContext();
			context.setWriter(output);
			engine.put("params", params);
			engine.put("session", session);
			engine.put("userDetails", userDetails);
			Object value = engine.eval(script);
			// Printed output wins over the script's value whenever anything was printed, even an
			// empty-looking string.
			return output.getBuffer().length() > 0 ? output.toString() : value;
		} catch (ScriptException | RuntimeException e) {
			logger.error("Exception occured in running a custom script: " + e.getMessage());
			return new RequestStatus<>(false, e.getMessage());
		}
	}

	public static Object runCustomScriptFunction(String language, String script, String function,
			Map<String, Object> params, HttpSession session, UserDetails userDetails) {
		return executeScript(language, script, function, params, session, userDetails);
	}

	/**
	 * The template's options as the dialog shows them: an option's default value may be a
	 * script expression ("js:" prefix), which is evaluated with the template's context.
	 */
	public static List<CATOption> resolveCatOptions(CATForm catForm, List<CATOption> options, HttpSession session,
			UserDetails userDetails) {
		for (CATOption option : options) {
			String value = option.getCatOptionDefaultValue();
			// The prefix is case sensitive, so "JS:" is kept as a literal value.
			if (value != null && value.startsWith("js:")) {
				try {
					// Each option gets its own engine. A failure leaves that option's value
					// unchanged, "js:" prefix included.
					ScriptEngine engine = newEngine(catForm.getCatScriptLang());
					engine.put("session", session);
					engine.put("userDetails", userDetails);
					engine.put("catForm", catForm);
					Object resolved = engine.eval(value.substring(3));
					// A null result becomes an empty string rather than "null".
					option.setCatOptionDefaultValue(resolved == null ? "" : String.valueOf(resolved));
				} catch (ScriptException | RuntimeException e) {
					logger.error("Exception occured in resolving option " + option.getCatOptionName() + ": " + e.getMessage());
				}
			}
		}
		return options;
	}

	public static List<CATOption> resolveOptions(CATForm catForm, List<CATOption> options, HttpSession session,
			UserDetails userDetails) {
		return resolveCatOptions(catForm, options, session, userDetails);
	}
}
