package com.pelvinor.sbm.bizlogic.client.command;

import com.pelvinor.sbm.util.FileUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Prints to System.out and reads commands from System.in, or from a script file once load has
 * succeeded.
 */
class CommandStreams extends PrintStream {

	private BufferedReader reader;
	// the command being run, shared by all streams (EjbCommandAdapter reports it)
	private static String input;
	private BufferedReader binaryFile = null;
	private boolean readFromFile = false;

	public CommandStreams() {
		super(System.out);
		reader = new BufferedReader(new InputStreamReader(System.in));
	}

	/**
	 * Returns false for a blank line and at the end of a script. The script is then closed, and
	 * later calls read the console again. The end of console input gives "exit". Accepted input
	 * is trimmed.
	 */
	boolean nextCommand() {
		if (fileLoaded()) {
			try {
				input = binaryFile.readLine();
				if (input == null) {
					unload();
					return false;
				}
			} catch (IOException e) {
				input = null;
			}
		} else {
			try {
				StringBuilder buffer = new StringBuilder();
                		String tempInput;
				// a trailing single backslash continues the command on the next line
				while(true) {
					tempInput = reader.readLine();
					// End of input ends the session as the exit command does.
					if (tempInput == null) {
						input = "exit";
						return true;
					}

                    int length = tempInput.length();
                    // A line ending in one backslash continues on the next. The backslash is
                    // dropped and a line separator kept, so "a \" then "b" gives "a " + separator
                    // + "b". A trailing double backslash ends the command and stays in the text.
                    if (length <= 0 || tempInput.charAt(length-1) != '\\' )
                        break;
                    else {
                        //search for double \\ at the end of line
                        if (length != 1 )
                            if (  tempInput.charAt(length-2) == '\\')
                                break;
                    }
					buffer.append(tempInput.substring(0,length-1));
					buffer.append(System.getProperty("line.separator"));
				}
				buffer.append(tempInput);
                input = buffer.toString();
			} catch (IOException e) {
				input = null;
			}
		}

		if (input == null || input.trim().isEmpty())
			return false;

		input = input.trim();

		return true;
	}

	/**
	 * @return next command
	 */
	static String getCommand() {
		return input;
	}

	void setFileFalg(boolean flag) {
		readFromFile = flag;
	}

	boolean fileLoaded() {
		return readFromFile;
	}

	void load(String fileName) {
		try {
			binaryFile = new BufferedReader(new FileReader(fileName));
			setFileFalg(true);
		} catch (Throwable th) {
			println("Problem loading <" + fileName + ">"+th.getMessage());
		}
	}

	void unload() {
		FileUtil.close(binaryFile);
		setFileFalg(false);
		binaryFile = null;
	}

	BufferedReader fileContext() {
		return binaryFile;
	}
}
