package com.pelvinor.common.script;

import bsh.Interpreter;

import java.util.Map;

/**
 * Runs a condition made by {@link ScriptBuilder#generateJava(String, String, Map, boolean)} with
 * its variables read from a context map: BeanShell in strict-Java mode, with <code>ctx</code>
 * bound to the map.
 */
public class ScriptRunner {

	private ScriptRunner() {
	}

	/**
	 * @return the boolean the code returns
	 * @throws Exception
	 *             when the code fails or does not return a Boolean
	 */
	public static boolean execute(String code, Map ctx) throws Exception {
		Interpreter interpreter = new Interpreter();
		interpreter.setClassLoader(ScriptRunner.class.getClassLoader());
		interpreter.setStrictJava(true);
		interpreter.eval("java.util.Map ctx;");
		interpreter.set("ctx", ctx);
		return ((Boolean) interpreter.eval(code)).booleanValue();
	}
}
