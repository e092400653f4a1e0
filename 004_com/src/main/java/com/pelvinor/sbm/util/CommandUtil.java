package com.pelvinor.sbm.util;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;

/**
 * 
 * The Util class used for executing command lines
 * 
 *
 */

public class CommandUtil {

	
	/**
	 * Used to execute command line along with any arguments
	 * 
	 * @param scriptFile
	 *            the script file which is to be executed.
	 *            Cannot be null, missing or a directory.
	 * @param argList
	 *            list of arguments (the same order) to be passed to the script file.
	 *            Can be null or empty.
	 *            Arguments of the format <b>${key}</b> are tokens where
	 *            "key" would be used for populating the key-value pair present
	 *            in valueMap
	 * @param valueMap
	 *            Container of key-value pairs for populating value in the argList
	 *            Can be null or empty
	 * @param envVariableMap 
	 *            Map containing environment variables name & value.Can be null .
	 * @return Exit value of the executed script
	 */
	public static int executeScript(File scriptFile, List<String> argList,
			Map<String, String> valueMap,Map<String,String> envVariableMap) {
		// isInvalidParam reports bad input by throwing RuntimeException; its return value is
		// always false and is not used.
		try {
			isInvalidParam(scriptFile, argList, valueMap);
		} catch (RuntimeException re) {
			throw re;
		}

		CommandLine commandLine = new CommandLine(scriptFile);
		if (null != argList) {
			// Substitution is set only when values exist; the token check above has already
			// rejected any ${key} argument missing from valueMap.
			if (isMapNonEmpty(valueMap)) {
				commandLine.setSubstitutionMap(valueMap);
			}

			String[] argArr = new String[argList.size()];
			argList.toArray(argArr);
			commandLine.addArguments(argArr);
		}

		try {
			// The script runs with its own directory as working directory, so relative paths
			// inside it resolve there.
			String wkgDirPath = scriptFile.getAbsoluteFile().getParent();
			File wkgDir = new File(wkgDirPath);
			DefaultExecutor executor = new DefaultExecutor();
			executor.setWorkingDirectory(wkgDir);

			// With commons-exec's default exit value, a non-zero exit is thrown as an exception
			// and wrapped below, so a normal return is the success value.
			return executor.execute(commandLine,envVariableMap);
		} catch (Throwable th) {
			// Every failure is rethrown unchecked with the script name and its arguments.
			StringBuilder msgBuilder = new StringBuilder(
					"Exception while executing the script <");
			msgBuilder.append(scriptFile.getName()).append("> with params <")
					.append(Arrays.toString(commandLine.getArguments()))
					.append(">");
			throw new RuntimeException(msgBuilder.toString(), th);
		}
	}

	
	private static boolean isInvalidParam(File scriptFile,
			List<String> argList, Map<String, String> valueMap) {
		if (isInvalidFile(scriptFile)) {
			throw new RuntimeException("File object passed is invalid");
		}

		isInvalidArgCollection(argList, valueMap);

		return false;
	}

	
	private static boolean isInvalidFile(File scriptFile) {
		return (null == scriptFile || !scriptFile.exists() || scriptFile
				.isDirectory());
	}

	
	private static boolean isMapNonEmpty(Map<String, String> map) {
		return (null != map && !map.isEmpty());
	}

	
	/**
	 * Each argument that is wholly of the form ${key} must have key in valueMap; tokens inside
	 * longer arguments are not checked. A null or empty valueMap rejects any token.
	 */
	private static boolean isInvalidArgCollection(List<String> argList,
			Map<String, String> valueMap) {
		if (null != argList) {
			boolean isValueMapNonEmpty = isMapNonEmpty(valueMap);
			String key = null;
			for (String str : argList) {
				// if the str is a token, then it must be
				// existing in valueMap
				if (str.startsWith("${") && str.endsWith("}")) {
					if (isValueMapNonEmpty) {
						// Strips the "${" and "}", e.g. "${port}" gives key "port".
						key = str.substring(2, str.length() - 1);
						if (!valueMap.containsKey(key)) {
							throw new RuntimeException("Token <" + str
									+ "> in the argList"
									+ " should have its value defined in the"
									+ " valueMap <" + valueMap + ">");
						}
					} else {
						throw new RuntimeException("Token <" + str
								+ "> in the argList"
								+ " should have its value defined in the"
								+ " valueMap <" + valueMap + ">");
					}
				}
			}
		}

		return false;
	}
}
