/*
 * Runs an interactive prompt that gathers script text from the console and passes it to
 * aRef.interpret, repeating until EXIT is typed. A line ending in a backslash continues onto the
 * next line, and a plain line ends the script. EXECFILE followed by a path uses the file's whole
 * contents instead. Interpreter errors are printed with a ">> " prefix and prompting goes on.
 */
package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPInputCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BPInterpreterCommand extends BPInputCommand {

	private static final String exec_file_command = "EXECFILE";
	private static final String exit_command = "EXIT";

	public BPInterpreterCommand(BizPulseServerAPI advisorAPI,
			BufferedReader dis) {
		super(advisorAPI, dis, "Interpreter");
	}

	/**
	 * Appends each byte as one char with no charset decoding, so a two-byte UTF-8 character
	 * becomes two chars.
	 */
	public void fileReader(String file_name, StringBuffer accumulator)
			throws IOException {
		InputStream fileReader = new FileInputStream(file_name);
		int ch;
		while ((ch = fileReader.read()) > -1) {
			accumulator.append((char) ch);
		}
		fileReader.close();
	}
	
	/**
	 * Returns false only for EXIT, and true otherwise, even after an I/O error, so exec keeps
	 * prompting.
	 */
	public boolean readLines() {

		print("$ ");
		String line = null;
		StringBuffer accumulator = new StringBuffer();
		try {
			while (true) {
				// no input yet, read again
				if ((line = dis.readLine()) == null) {
					continue;
				}
				String line_trim = line.trim();
				// The comparison is made after trimming, so surrounding spaces are allowed, but
				// the case must match.
				if (line_trim.equals(exit_command)) {
					return false;
				} else if (line_trim.startsWith(exec_file_command)) {
					// For example, "EXECFILE  rules.txt " yields "rules.txt"; any continuation
					// lines already gathered stay ahead of the file text.
					String file_name = line_trim
							.substring(exec_file_command.length()).trim();
					fileReader(file_name, accumulator);
					break;
				} else if (line.endsWith("\\")) {
					accumulator.append(line.substring(0, line.length() - 1)
							+ "\n");
				} else {
					accumulator.append(line + "\n");
					break;
				}
			}
		} catch (IOException e) {
			// Text gathered so far is dropped without being interpreted.
			return true;
		}
		try {
			aRef.interpret(accumulator.toString());
		} catch (BPException e) {
			println(">> " + e.getMessage());
		}
		return true;
	}

	public boolean exec() throws BPException {

		// Repeats until readLines reports EXIT.
		while (readLines())
			;
		return true;
	}
}
