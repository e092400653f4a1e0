package com.pelvinor.common.script;

import bsh.Parser;

import java.io.StringReader;

/**
 * Checks the syntax of code made by {@link ScriptBuilder}: it is parsed as BeanShell (strict
 * Java), the interpreter {@link ScriptRunner} runs it with.
 */
public class ScriptCompiler {

	private ScriptCompiler() {
	}

	/**
	 * @throws Exception
	 *             when the code does not parse
	 */
	public static void parseJavaCode(String code) throws Exception {
		if (code == null) {
			throw new IllegalArgumentException("ScriptCompiler.parseJavaCode: no code");
		}
		Parser parser = new Parser(new StringReader(code));
		while (!parser.Line()) {
			parser.popNode();
		}
	}
}
