/*
 * Runs a sequence of configured actions (SQL scripts, Java adapter methods, command scripts, file
 * and directory copies, moves and directory creation) and records progress and failures in a
 * ResultData. execute checks its inputs, layers the caller's properties over the shared global
 * properties, substitutes them into the XML text and parses it. prepareConfiguration then walks
 * the selected configuration names and passes each configuration's action list to runTask, which
 * dispatches every action by its type to a run method. Each run method logs its work and adds
 * trace entries under the current key. On failure it records the error and rethrows unless the
 * action allows continuing on error. The global properties are static state shared by every call
 * and are changed only through the synchronized static methods.
 */
package com.pelvinor.commons.cms.core;

import com.pelvinor.commons.cms.model.CommandScriptData;
import com.pelvinor.commons.cms.model.ConfigurationData;
import com.pelvinor.commons.cms.model.ConfigurationManagerData;
import com.pelvinor.commons.cms.model.ConfigurationParser;
import com.pelvinor.commons.cms.model.CopyDirData;
import com.pelvinor.commons.cms.model.CopyFileData;
import com.pelvinor.commons.cms.model.JavaAdapterData;
import com.pelvinor.commons.cms.model.MakeDirData;
import com.pelvinor.commons.cms.model.MoveDirData;
import com.pelvinor.commons.cms.model.MoveFileData;
import com.pelvinor.commons.cms.model.SQLScriptData;
import com.pelvinor.commons.cms.util.CMUtil;
import com.pelvinor.sbm.util.BMConstant;
import com.pelvinor.sbm.util.CommandUtil;
import com.pelvinor.sbm.util.ResultData;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * Singleton reached through self(); its instance fields are constants, so each execute or runTask
 * call takes all its working state from its arguments.
 */
public class ConfigurationManager implements IConfigurationManager {

	/**
	 * Created lazily by self() on first use.
	 */
	private static IConfigurationManager configurationManager = null;
	/**
	 * Default layer for every execute call: the per-call Properties is built on top of this
	 * object, so caller keys shadow global ones. A later replacement through setGlobalProperties
	 * does not affect a call that has already started, because that call keeps the object it was
	 * built on.
	 */
	private static Properties globalProps = new Properties();

	/**
	 * Schema name handed to ConfigurationParser together with the substituted XML text.
	 */
	private final String XML_CONFIGURATION = "configurationmanager.xsd";
	/**
	 * Prefix of each configuration's trace key, e.g. "Executing Configuration : install" for a
	 * configuration named install.
	 */
	private final String CONFIGURATION_KEY = "Executing Configuration : ";
	private final String DOT = ".";
	/**
	 * Trace key that runTask uses when the caller's taskKey fails CMUtil's isValidString check.
	 */
	private final String DEFAULT_RESULTDATAKEY = "key";

	/**
	 * Private so that instances come only from self().
	 */
	private ConfigurationManager() { }
	
	/**
	 * The first null check skips locking once the instance exists. The second check, inside the
	 * lock, stops two threads that both saw null from each creating an instance.
	 */
	public static IConfigurationManager self() {
		if (configurationManager == null) {
			synchronized (ConfigurationManager.class) {
				if (configurationManager == null)
					configurationManager = new ConfigurationManager();
			}
		}
		return configurationManager;
	}
	
	/**
	 * Executes tasks based on configuration file.
	 * @param config, Configuration file java.io.InputStream e.g. Configuration.xml
	 * @param ConfigurationNames, List of configuration names those need to be executed
	 * @param excludedModules, Module names that want to omit while executing  
	 * @param property, Additional properties if required for placeholders e.g. {$propertyname}  
	 * @param resources, contains Connection & Logger objects
	 * @return ResultData object.
	 */
	@Override
	public ResultData execute(InputStream config, List<String> ConfigurationNames,
			List<String> excludedModules, Properties property, Map<String,Object> resources) {
		
		// Fails before anything is read: the stream, the resource map and a Connection under
		// "Connection" must all be present.
		validate(config, resources);

		// Lookups check the caller's keys first and then fall back to globalProps. putAll writes
		// only into this top layer, so the shared globals are not modified.
		Properties prop = new Properties(globalProps);
		if (property != null) {
			prop.putAll(property);
		}

		// validate has already ensured a Connection is present. The Logger may be absent, and
		// every logging path here tolerates a null logger.
		Connection conn = (Connection)resources.get("Connection");
		Logger logger = (Logger)resources.get("Logger");
		
		// Placeholders are replaced in the raw XML text before parsing, so the parser sees the
		// substituted values.
		String xmlStr = CMUtil.self().replaceProperties(config, prop);
		ConfigurationManagerData smData = ConfigurationParser.getConfigurationManagerData(xmlStr, XML_CONFIGURATION);
		return prepareConfiguration(smData, ConfigurationNames, excludedModules, conn, logger, prop);		
	}

	/**
	 * Executes tasks based on tasklist.
	 * @param taskList, List of Task Objects e.g. SQLScriptData, JavaAdapterData, CommandScriptData etc.
	 * @param excludedModules, Module names that want to omit while executing  
	 * @param result, result data object to capture actions details those executed e.g. SQLScriptData
	 * @param connection, java.sql.Connection 
	 * @param logger, Logger object
	 * @param taskKey, Key under which the trace entries are recorded
	 * @param property, Additional properties if required for placeholders e.g. {$propertyname}  
	 * @return ResultData object.
	 */	
	@Override
	public ResultData runTask(List<Object> taskList, List<String> excludedModules,
			ResultData result, Connection connection, Logger logger,
			String taskKey, Properties property) {
		
		// With a caller-supplied result, entries are appended to it. This is how
		// prepareConfiguration gathers every configuration into a single ResultData.
		if (result == null) {
			result = new ResultData();
		}
		
		if (!CMUtil.self().isValidString(taskKey)) {
			taskKey = DEFAULT_RESULTDATAKEY;
		}
		
		// Tasks run in list order. Each object is tested against every type with separate ifs, so
		// an object of none of these types is skipped without a trace entry. An exception rethrown
		// by a run method leaves this loop, and the remaining tasks do not run.
		for (Object task : taskList) {
			// Each SQL task gets a new runner configured from the "Multibyte" and "database"
			// properties. Example: with Multibyte=true and no database property, a
			// RuntimeException is thrown before the script runs. With Multibyte=false, the
			// database stays null even if the property is set.
			if (task instanceof SQLScriptData) {
				boolean multibyte = false;
				BMConstant.DatabaseType database = null;
				if (property != null && property.containsKey("Multibyte")) {
					multibyte = Boolean.parseBoolean(property.getProperty("Multibyte"));
					String dbType = property.getProperty("database");
					if (multibyte) {
						if (dbType == null) {
							throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM024", "ConfigurationManager.prepareConfiguration()"));
						}
						database = BMConstant.DatabaseType.getDatabaseType(dbType);						
					}
				}
				SQLScriptRunner scriptRunner = new SQLScriptRunner();
				scriptRunner.setMultiByte(multibyte);
				scriptRunner.setDatabaseType(database);

				SQLScriptData sQLScriptData = (SQLScriptData)task;
				// SQL and adapter module names are lowercased before the lookup, so the exclusion
				// entry must be lowercase. For example, module "Billing" is excluded only when the
				// list holds "billing". An excluded task adds only a skip message to the trace.
				if (excludedModules != null && excludedModules.contains(sQLScriptData.getModule().toLowerCase())) {
					result.addToTrace(taskKey, CMUtil.self().prepareMessage("BM_CM_SM201", null, sQLScriptData.getModule()));
				} else {
					runSqlScript(sQLScriptData, scriptRunner, connection, logger, result, taskKey);
				}
			}
			if (task instanceof JavaAdapterData) {
				JavaAdapterData adapterData = (JavaAdapterData)task;
				if (excludedModules != null && excludedModules.contains(adapterData.getModule().toLowerCase())) {
					result.addToTrace(taskKey, CMUtil.self().prepareMessage("BM_CM_SM201", null, adapterData.getModule()));
				} else {
					runJavaAdapter(adapterData, connection, logger, result, taskKey);
				}
			}
			if (task instanceof CopyFileData) {
				CopyFileData cpyFileData = (CopyFileData)task;
				// Unlike SQL and adapter tasks, this and the remaining task types compare the
				// module name unchanged, so the case must match exactly.
				if (excludedModules != null && excludedModules.contains(cpyFileData.getModule())) {
					result.addToTrace(taskKey, CMUtil.self().prepareMessage("BM_CM_SM201", null, cpyFileData.getModule()));
				} else {
					runCopyFile(cpyFileData, logger, result, taskKey);
				}
			}
			if (task instanceof CopyDirData) {
				CopyDirData cpyDirData = (CopyDirData)task;
				if (excludedModules != null && excludedModules.contains(cpyDirData.getModule())) {
					result.addToTrace(taskKey, CMUtil.self().prepareMessage("BM_CM_SM201", null, cpyDirData.getModule()));
				} else {
					runCopyDir(cpyDirData, logger, result, taskKey);
				}
			}
			if (task instanceof CommandScriptData) {
				CommandScriptData cmdScriptData = (CommandScriptData)task;
				if (excludedModules != null && excludedModules.contains(cmdScriptData.getModule())) {
					result.addToTrace(taskKey, CMUtil.self().prepareMessage("BM_CM_SM201", null, cmdScriptData.getModule()));
				} else {
					runCommandScript(cmdScriptData, logger, result, taskKey);
				}
			}
			if (task instanceof MoveFileData) {
				MoveFileData moveFileData = (MoveFileData)task;
				if (excludedModules != null && excludedModules.contains(moveFileData.getModule())) {
					result.addToTrace(taskKey, CMUtil.self().prepareMessage("BM_CM_SM201", null, moveFileData.getModule()));
				} else {
					runMoveFile(moveFileData, logger, result, taskKey);
				}
			}
			if (task instanceof MoveDirData) {
				MoveDirData moveDirData = (MoveDirData)task;
				if (excludedModules != null && excludedModules.contains(moveDirData.getModule())) {
					result.addToTrace(taskKey, CMUtil.self().prepareMessage("BM_CM_SM201", null, moveDirData.getModule()));
				} else {
					runMoveDir(moveDirData, logger, result, taskKey);
				}
			}
			if (task instanceof MakeDirData) {
				MakeDirData makeDirData = (MakeDirData)task;
				if (excludedModules != null && excludedModules.contains(makeDirData.getModule())) {
					result.addToTrace(taskKey, CMUtil.self().prepareMessage("BM_CM_SM201", null, makeDirData.getModule()));
				} else {
					runMakeDir(makeDirData, logger, result, taskKey);
				}
			}
		}
		return result;
	}
	
	/**
	 * Builds one ResultData for the whole run, chooses which configurations to execute, runs their
	 * action lists in turn and finishes with a completion entry.
	 */
	private ResultData prepareConfiguration(ConfigurationManagerData smData, List<String> ConfigurationNames,
			List<String> excludedModules, Connection conn, Logger logger, Properties prop) {

		ResultData resultdata = new ResultData();

		// A missing value or any text other than "true" (case ignored) gives false, and console
		// printing stays off.
		boolean printMessage = Boolean.parseBoolean(prop.getProperty("PrintMessage"));
		resultdata.setPrintMessage(printMessage);
		
		// A null or empty selection means run every configuration, in the order
		// getConfigurationNames returns them.
		if (ConfigurationNames == null || ConfigurationNames.isEmpty()) {
			ConfigurationNames = smData.getConfigurationNames();
		}
		
		List<String> names = smData.getConfigurationNames();
		for (String ConfigurationName : ConfigurationNames) {
			// Requested names absent from the parsed data are skipped without any trace entry.
			if (names.contains(ConfigurationName)) {
				List<ConfigurationData> lConfigurationData = smData.getConfiguration(ConfigurationName);
				// One name can map to several ConfigurationData. Each adds a header entry with a
				// null value under the same key before its actions run.
				for (ConfigurationData configurationData : lConfigurationData) {
					String key = CONFIGURATION_KEY + ConfigurationName;
					resultdata.addToTrace(key, null);
					if (printMessage) {
						System.out.println("\n" + key);
					}
					logInfo(logger, key);
					List<Object> actions = configurationData.getActionData();
					runTask(actions, excludedModules, resultdata, conn, logger, key, prop);
				}
			}
		}
		// The completion message itself becomes a trace key with no value. The log gets a
		// different message, BM_CM_SM202.
		resultdata.addToTrace(CMUtil.self().prepareMessage("BM_CM_SM020", null), null);
		if (printMessage) {
			System.out.println(CMUtil.self().prepareMessage("BM_CM_SM020", null));
		}
		logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM202", null));
		return resultdata;
	}	

	/**
	 * Logs and traces a description, runs the script file through the given runner, and reports
	 * collected statement errors or a thrown failure.
	 */
	private void runSqlScript(SQLScriptData sQLScriptData, SQLScriptRunner scriptRunner,
			Connection conn, Logger logger, ResultData resultdata, String key) {

		String logDesc = null;
		String consoleDesc = null;

		// With a description, the log names both the description and the file, while the trace
		// shows only the description. Without one, both use the BM_CM_SM226 message built from the
		// lowercased file name.
		if (CMUtil.self().isValidString(sQLScriptData.getDescription())) {
			logDesc = CMUtil.self().prepareMessage(	"BM_CM_SM203", null, sQLScriptData.getDescription(), sQLScriptData.getScriptFile().getName());
			consoleDesc = sQLScriptData.getDescription();
		} else {
			logDesc = CMUtil.self().prepareMessage(	"BM_CM_SM226", null, sQLScriptData.getScriptFile().getName().toLowerCase());
			consoleDesc = logDesc;
		}

		logInfo(logger, logDesc);
		resultdata.addToTrace(key, consoleDesc);
		
		String filename = sQLScriptData.getScriptFile().getAbsolutePath();
		// The continueOnError flag is passed to the runner, which can then go past failing
		// statements and return their errors as a list.
		scriptRunner.setForceContinue(sQLScriptData.isContinueOnError());
		scriptRunner.setLogger(logger);
		boolean success = true;
		try {
			List<RuntimeException> sqlEx = scriptRunner.runScript(filename, conn);
			// Collected statement errors are reported only when logError is set. Otherwise success
			// stays true and the success message is logged.
			if (sqlEx != null && !sqlEx.isEmpty() && sQLScriptData.isLogError()) {
				success = false;
				resultdata.addFailureToTrace(key, (List) sqlEx);
			}
		} catch (Throwable th) {
			success = false;
			if (logger != null) {
				logger.error(CMUtil.self().prepareMessage("BM_CM_SM032", "ConfigurationManager.runSqlScript()", sQLScriptData.getScriptFile().getName()), th);
			}
			// Records the wrapped cause when the exception has one, and the exception itself
			// otherwise.
			resultdata.addFailureToTrace(key, th.getCause() != null ? th.getCause() : th);
			// With continueOnError, the failure is swallowed and BM_CM_SM228 is logged below.
			// Without it, the wrapped exception skips the final log line and ends runTask.
			if (!sQLScriptData.isContinueOnError()) {
				throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM032", "ConfigurationManager.runSqlScript()",sQLScriptData.getScriptFile().getName()), th);
			}
		}
		String msgId = success ? "BM_CM_SM204" : "BM_CM_SM228";
		logInfo(logger, CMUtil.self().prepareMessage(msgId, null, sQLScriptData.getScriptFile().getName()));
	}
	
	/**
	 * Creates a fresh adapter instance through its no-argument constructor on every run. It then
	 * invokes the configured Method reflectively with the arguments (params, connection, logger)
	 * in that order.
	 */
	private void runJavaAdapter(JavaAdapterData adapterData, Connection conn, Logger logger, ResultData resultdata, String key) {
		
		String logDesc = null;
		String consoleDesc = null;

		if (CMUtil.self().isValidString(adapterData.getDescription())) {
			logDesc = CMUtil.self().prepareMessage("BM_CM_SM205", null, adapterData.getDescription(), adapterData.getAdapterClass().getName());
			consoleDesc = adapterData.getDescription();
		} else {
			logDesc = CMUtil.self().prepareMessage("BM_CM_SM227", null, adapterData.getAdapterClass().getName());
			consoleDesc = CMUtil.self().prepareMessage("BM_CM_SM227", null, adapterData.getAdapterClass().getSimpleName());
		}
		logInfo(logger, logDesc);
		resultdata.addToTrace(key, consoleDesc);
		
		boolean success = true;
		try {
			Map<String, Object> params = adapterData.getParams();
			// Class.newInstance requires an accessible no-argument constructor, and the method
			// must take three parameters compatible with the argument list built below.
			Object adapterObj = adapterData.getAdapterClass().newInstance();
			Method method = adapterData.getAdapterMethod();
			Object[] arglist = new Object[] { params, conn, logger };
			Object adapterResult = method.invoke(adapterObj, arglist);
			// A non-null return value reaches the trace only when logError is set; addToResultData
			// decides how it is recorded.
			if (adapterResult != null && adapterData.isLogError()) {
				addToResultData(adapterResult, resultdata, key);
			}
		} catch (Throwable th) {
			success = false;
			if (logger != null) {
				logger.error(CMUtil.self().prepareMessage("BM_CM_SM031", "ConfigurationManager.runJavaAdapter()", adapterData.getAdapterClass().getName()), th);
			}
			// Only the cause is recorded. For an exception thrown inside the adapter,
			// Method.invoke wraps it in an InvocationTargetException whose cause is the adapter's
			// own exception.
			resultdata.addFailureToTrace(key, th.getCause());
			if (!adapterData.isContinueOnError()) {
				throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM031", "ConfigurationManager.runJavaAdapter()", adapterData.getAdapterClass().getName()), th);
			}
		}
		String msgId = success ? "BM_CM_SM206" : "BM_CM_SM229";
		logInfo(logger, CMUtil.self().prepareMessage(msgId, null, adapterData.getAdapterClass().getName()));	
	}
	
	/**
	 * Copies one source to each target location in order, using the same backup location for all.
	 * The first failing target stops the rest of the list. With continueOnError, the failure is
	 * recorded and the method returns.
	 */
	private void runCopyFile(CopyFileData cpyFileData, Logger logger, ResultData resultdata, String key) {
		File srcFile = cpyFileData.getFromLocation();
		File backupFile = cpyFileData.getBackupLocation();
		
		try {
			List<File> toFileList = cpyFileData.getToLocation();
			for (File toFile : toFileList) {
				copyFile(srcFile, toFile, backupFile, cpyFileData.isOverwrite(), cpyFileData.isPreserveDate(), logger);	
			}
		} catch (Throwable th) {
			if (logger != null) {
				logger.error(CMUtil.self().prepareMessage("BM_CM_SM028", "ConfigurationManager.runCopyFile()", srcFile.getName()), th);
			}
			resultdata.addFailureToTrace(key, th.getCause());
			if (!cpyFileData.isContinueOnError()) {
				throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM028", "ConfigurationManager.runCopyFile()", srcFile.getName()), th);
			}
		}
	}

	/**
	 * Works in two phases: back up whatever the target already holds, then copy the source.
	 * Whether the backup or target path counts as a file or a folder is decided by whether the
	 * path has an extension, not by what is on disk.
	 */
	private void copyFile(File srcFile, File trgFile, File bkpFile, 
			boolean overwrite, boolean preserveDate, Logger logger) {

		try {
			String sourceFileName = srcFile.getName();
			// A backup is made only when a backup location is given and the target exists
			// according to isFileExists.
			if (bkpFile != null && CMUtil.self().isFileExists(trgFile)) {
				//can be a file or folder
				if (FilenameUtils.indexOfExtension(bkpFile.getAbsolutePath()) != -1) { //file
					if (trgFile.isDirectory()) { //folder
						// When the target is a directory, the item backed up is the file inside it
						// that has the source's name.
						File tempTrgFile = new File(trgFile, sourceFileName); 
						if (tempTrgFile.exists()) {
							logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM213",
									"ConfigurationManager.copyFile()",
									tempTrgFile.getAbsolutePath(), tempTrgFile.length(),
									bkpFile.getAbsolutePath(),	tempTrgFile.length()));
							FileUtils.copyFile(tempTrgFile, bkpFile, preserveDate);
						}
					}
					if (trgFile.isFile()) { //file
						logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM213",
								"ConfigurationManager.copyFile()",
								trgFile.getAbsolutePath(), trgFile.length(),
								bkpFile.getAbsolutePath(),	trgFile.length()));
						FileUtils.copyFile(trgFile, bkpFile, preserveDate);
					}
				} else { //folder
					if (trgFile.isDirectory()) { //folder
						File tempTrgFile = new File(trgFile, sourceFileName); 
						if (tempTrgFile.exists()) {
							logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM211",
									"ConfigurationManager.copyFile()",
									tempTrgFile.getAbsolutePath(), tempTrgFile.length(),
									bkpFile.getAbsolutePath(),	bkpFile.length()));
							FileUtils.copyFileToDirectory(tempTrgFile, bkpFile, preserveDate);
						}
					}
					if (trgFile.isFile()) { //file
						logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM211",
								"ConfigurationManager.copyFile()",
								trgFile.getAbsolutePath(), trgFile.length(),
								bkpFile.getAbsolutePath(),	bkpFile.length()));
						FileUtils.copyFileToDirectory(trgFile, bkpFile, preserveDate);
					}
				}
			} else {
				//target or backup file doesn't exist.
				logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM210",
						"ConfigurationManager.copyFile()",
						trgFile.getAbsolutePath()));
			}
				
			// Phase two: a missing target with an extension receives the file at that path. A
			// missing target without an extension is treated as a folder, and the source is placed
			// inside it under its own name.
			if (!CMUtil.self().isFileExists(trgFile)) {
				//can be a file or folder
				if (FilenameUtils.indexOfExtension(trgFile.getAbsolutePath()) != -1) { //file
					logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM215",
							"ConfigurationManager.copyFile()", 
							srcFile.getAbsolutePath(), srcFile.length(),
							trgFile.getAbsolutePath(), trgFile.length()));
					FileUtils.copyFile(srcFile, trgFile, preserveDate);
				} else { //folder
					logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM214",
							"ConfigurationManager.copyFile()", 
							srcFile.getAbsolutePath(), srcFile.length(),
							trgFile.getAbsolutePath()));
					FileUtils.copyFileToDirectory(srcFile, trgFile, preserveDate);
				}
			} else {
				// An existing target directory gets the file under the source's name when that
				// file is absent, or when overwrite is set.
				if (trgFile.isDirectory()) { //folder
					File tempTrgFile = new File(trgFile, sourceFileName); 
					if (!tempTrgFile.exists()) {
						logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM215",
								"ConfigurationManager.copyFile()", 
								srcFile.getAbsolutePath(), srcFile.length(),
								tempTrgFile.getAbsolutePath(), tempTrgFile.length()));
						FileUtils.copyFile(srcFile, tempTrgFile, preserveDate);
					} else if (overwrite){
						logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM215",
								"ConfigurationManager.copyFile()", 
								srcFile.getAbsolutePath(), srcFile.length(),
								tempTrgFile.getAbsolutePath()));
						FileUtils.copyFile(srcFile, tempTrgFile, preserveDate);
					}
				}
				// An existing target file is replaced only with overwrite; otherwise it is left
				// untouched and nothing is logged.
				if (trgFile.isFile() && overwrite) {//file
					logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM215",
							"ConfigurationManager.copyFile()", 
							srcFile.getAbsolutePath(), srcFile.length(),
							trgFile.getAbsolutePath(), trgFile.length()));
					FileUtils.copyFile(srcFile, trgFile, preserveDate);
				}
			}
		} catch (Throwable th) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM037", "ConfigurationManager.copyDir()",
							srcFile.getAbsolutePath(), trgFile.getAbsolutePath()), th);
		}
	}
	
	/**
	 * Copies the whole source tree to each target in turn. The same backup directory is used for
	 * every target, and the first failure stops the remaining targets.
	 */
	private void runCopyDir(CopyDirData copyDirData, Logger logger, ResultData resultdata, String key) {
		File srcFile = copyDirData.getFromLocation();
		File bkFile = copyDirData.getBackupLocation();
		
		try {
			List<File> toFileList = copyDirData.getToLocation();
			for (File toFile : toFileList) {
				logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM220", "ConfigurationManager.runCopyDir()", srcFile.getAbsolutePath(), toFile.getAbsolutePath()));
				copyDir(srcFile, toFile, bkFile, copyDirData.isPreserveDate(), logger);
			}
		} catch (Throwable th) {
			if (logger != null) {
				logger.error(CMUtil.self().prepareMessage("BM_CM_SM028", "ConfigurationManager.runCopyDir()", srcFile.getName()), th);
			}
			resultdata.addFailureToTrace(key, th.getCause());
			if (!copyDirData.isContinueOnError()) {
				throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM028", "ConfigurationManager.runCopyDir()", srcFile.getName()), th);
			}
		}
	}

	/**
	 * The source must be a readable directory and the target an existing writable directory. Only
	 * files are listed, recursively, so empty subdirectories are not reproduced. Returns the
	 * number of files copied, which is 0 for a tree with no files.
	 */
	private long copyDir(File sourceDir, File targetDir, File backupDir, boolean preserveDate, Logger logger) {
		validateDir(sourceDir, false); 
		validateDir(targetDir, true);
		long copiedFileCount = 0;
		
		File[] sourceFiles = FileUtils.listFiles(sourceDir, null, true).toArray(new File[0]);
		if (sourceFiles.length == 0)
			return copiedFileCount;

		try {
			String sourceDirPath = sourceDir.getCanonicalPath();

			for (File sourceFile : sourceFiles) {
				String sourceFilePath = sourceFile.getCanonicalPath();
				// Example: source /data/src and file /data/src/conf/a.xml give "/conf/a.xml",
				// which new File resolves to <target>/conf/a.xml. This relies on both paths being
				// canonical so that the prefix lengths line up.
				String relFilePath = sourceFilePath.substring(sourceDirPath.length());

				File targetFile = new File(targetDir, relFilePath);
				// Before an existing target file is replaced, it is copied to the same relative
				// path under the backup directory. Every source file overwrites its target; there
				// is no overwrite flag here.
				if (backupDir != null && targetFile.exists()) {
					logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM213", "ConfigurationManager.copyDir()", 
							targetFile.getAbsolutePath(), targetFile.length(), backupDir.getAbsolutePath(),
							targetFile.length()));
					File backupFile = new File(backupDir, relFilePath);
					copyFile(targetFile, backupFile, true, preserveDate, logger);
				}
				copyFile(sourceFile, targetFile, false, preserveDate, logger);
				copiedFileCount++;
			}
		
		} catch (Throwable th) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM037", "ConfigurationManager.copyDir()",
					sourceDir.getAbsolutePath(), targetDir.getAbsolutePath()), th);
		}
		
		return copiedFileCount;
	}

	/**
	 * Always copies, replacing any existing target. The backup flag only chooses the log message,
	 * BM_CM_SM218 for backups and BM_CM_SM217 otherwise.
	 */
	private void copyFile(File source, File target, boolean backup, boolean preserveDate, Logger logger) {
		try {
			FileUtils.copyFile(source, target, preserveDate);
			if (!backup) {
				logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM217", "ConfigurationManager.copyFile()", source, target));
			} else {
				logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM218", "ConfigurationManager.copyFile()", source, target));
			}
		} catch (Throwable th) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM035", "ConfigurationManager.copyFile()", source, target), th);
		}
	}
	
	/**
	 * A missing source only logs a warning and returns, with no trace entry and no failure. With
	 * overwrite, an existing target is deleted first. Without it, Commons IO moveFile throws when
	 * the destination exists, and that failure is handled below.
	 */
	private void runMoveFile(MoveFileData moveFileData, Logger logger, ResultData resultdata, String key) {
		File srcFile = moveFileData.getFromFile();
		File trgFile = moveFileData.getToFile();

		if (!srcFile.exists()) {
			logWarn(logger, CMUtil.self().prepareMessage("BM_CM_SM223", "ConfigurationManager.runMoveFile()", srcFile));
			return;
		}
		
		try {
			if (trgFile.exists() && moveFileData.isOverwrite()) {
				FileUtils.deleteQuietly(trgFile);
			}
			moveFile(srcFile, trgFile, logger);
		} catch (Throwable th) {
			if (logger != null) {
				logger.error(CMUtil.self().prepareMessage("BM_CM_SM042", "ConfigurationManager.runMoveFile()", srcFile), th);
			}
			resultdata.addFailureToTrace(key, th.getCause());
			if (!moveFileData.isContinueOnError()) {
				throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM042", "ConfigurationManager.runMoveFile()", srcFile), th);
			}
		}
	}
	
	/**
	 * Follows the same pattern as runMoveFile for whole directories. Without overwrite, an
	 * existing destination makes Commons IO moveDirectory throw, which leads into the failure
	 * handling.
	 */
	private void runMoveDir(MoveDirData moveDirData, Logger logger, ResultData resultdata, String key) {
		File srcDir = moveDirData.getFromDir();
		File trgDir = moveDirData.getToDir();

		if (!srcDir.exists()) {
			logWarn(logger, CMUtil.self().prepareMessage("BM_CM_SM223", "ConfigurationManager.runMoveDir()", srcDir));
			return;
		}
		
		try {
			if (trgDir.exists() && moveDirData.isOverwrite()) {
				FileUtils.deleteQuietly(trgDir);
			}
			FileUtils.moveDirectory(srcDir, trgDir);
			logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM222", "ConfigurationManager.runMoveDir()", srcDir, trgDir));
		} catch (Throwable th) {
			if (logger != null) {
				logger.error(CMUtil.self().prepareMessage("BM_CM_SM044", "ConfigurationManager.runMoveDir()", srcDir), th);
			}
			resultdata.addFailureToTrace(key, th.getCause());
			if (!moveDirData.isContinueOnError()) {
				throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM044", "ConfigurationManager.runMoveDir()", srcDir), th);
			}
		}
	}
	
	/**
	 * Wraps any failure in a RuntimeException, so runMoveFile's getCause yields the underlying IO
	 * error.
	 */
	private void moveFile(File source, File target, Logger logger) {
		try {
			FileUtils.moveFile(source, target);
			logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM221", "ConfigurationManager.moveFile()", source, source.length(), target, target.length()));
		} catch (Throwable th) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM043", "ConfigurationManager.moveFile()", source, target), th);
		}
	}
	
	/**
	 * Delegates to makeDir and applies the usual record-then-rethrow-unless-continueOnError
	 * handling.
	 */
	private void runMakeDir(MakeDirData makeDirData, Logger logger, ResultData resultdata, String key) {
		File baseDir = makeDirData.getBaseDir();
		String dirName = makeDirData.getDirName();
		try {
			makeDir(baseDir, dirName, logger);
		} catch (Throwable th) {
			if (logger != null) {
				logger.error(CMUtil.self().prepareMessage("BM_CM_SM047", "ConfigurationManager.makeDir()",dirName, baseDir.getAbsolutePath()), th);
			}
			resultdata.addFailureToTrace(key, th.getCause());
			if (!makeDirData.isContinueOnError()) {
				throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM047",
					"ConfigurationManager.makeDir()", dirName, baseDir.getAbsolutePath()), th);
			}
		}
	}
	
	/**
	 * The base directory must exist and be writable. File.mkdir creates only one level and returns
	 * false when the directory already exists or a parent is missing. That case is only logged as
	 * BM_CM_SM046 and is not treated as a failure.
	 */
	private void makeDir(File baseDir, String dirName, Logger logger) {
		validateDir(baseDir, true);
		try {
			logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM224", "ConfigurationManager.makeDir()", dirName, baseDir.getAbsolutePath()));
			File newDir = new File(baseDir, dirName);
			boolean success = newDir.mkdir();
			if (success) {
				logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM225", "ConfigurationManager.makeDir()", dirName, baseDir.getAbsolutePath()));
			} else {
				logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM046", "ConfigurationManager.makeDir()", dirName, baseDir.getAbsolutePath()));
			}
		} catch (Throwable th) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM046", "ConfigurationManager.makeDir()", dirName, baseDir.getAbsolutePath()), th);
		}
	}

	/**
	 * Checks run in order: null, existence, being a directory, then write permission when
	 * requested, or read permission otherwise, never both. Example: a writable but unreadable
	 * directory passes when writePermission is true.
	 */
	private void validateDir(File dir, boolean writePermission) {
		if (dir == null) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM036", "ConfigurationManager.validateDir()"));
		} else if (!dir.exists()) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM038", "ConfigurationManager.validateDir()", dir));
		} else if (!dir.isDirectory()) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM039", "ConfigurationManager.validateDir()", dir));
		} else if (writePermission) {
			if (!dir.canWrite()) {
				throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM040", "ConfigurationManager.validateDir()", dir));
			}
		} else if (!dir.canRead()) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM041", "ConfigurationManager.validateDir()", dir));
		}
	}
	
	/**
	 * The parameter values become script arguments in the map's iteration order. A null or empty
	 * map passes null arguments. The completion message is logged even after a swallowed failure.
	 */
	private void runCommandScript(CommandScriptData cmdScriptData, Logger logger, ResultData resultdata, String key) {
		Map<String, String> params = cmdScriptData.getParams();
		List<String> values = null;
		if (params != null && !params.isEmpty()) {
			values = new ArrayList<String>(params.values());
		}
		File scriptFile = cmdScriptData.getScriptFile();
		logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM207", "ConfigurationManager.runCommandScript()", scriptFile.getName()));
		try {
			CommandUtil.executeScript(scriptFile, values, null, null);
		} catch (Throwable th) {
			if (logger != null) {
				logger.error(CMUtil.self().prepareMessage("BM_CM_SM027", "ConfigurationManager.runCommandScript()", scriptFile.getName()), th);
			}
			resultdata.addFailureToTrace(key, th.getCause() != null ? th.getCause() : th);
			if (!cmdScriptData.isContinueOnError()) {
				throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM027", "ConfigurationManager.runCommandScript()", scriptFile.getName()), th);
			}
		}
		logInfo(logger, CMUtil.self().prepareMessage("BM_CM_SM208", "ConfigurationManager.runCommandScript()", scriptFile.getName()));
	}
	
    /**
     * An empty list adds nothing. A list whose first element is a Throwable is recorded whole as
     * failures, without checking the other elements. Any other list is flattened, e.g. ["a", "b"]
     * becomes "[a, b]". Non-list results are recorded through toString.
     */
    private void addToResultData(Object adapterResult, ResultData resultdata, String key) {
    	if (adapterResult instanceof List) {
    		List<Object> execTrace = (List<Object>)adapterResult;
    		if (!execTrace.isEmpty()) {
    			if (execTrace.get(0) instanceof Throwable) {
    				resultdata.addFailureToTrace(key, (List) execTrace);
    			} else {
    				resultdata.addToTrace(key, Arrays.deepToString(execTrace.toArray()));
    			}
    		}
    	} else {
    		resultdata.addToTrace(key, adapterResult.toString());
    	}		
	}
	
	/**
	 * The "Connection" key must be present and hold a Connection. A missing key and a wrong or
	 * null value raise different messages. The Logger entry is not checked.
	 */
	private void validate(InputStream instream, Map<String,Object> resources) {
		if (instream == null) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM007", "ConfigurationManager.validate()"));			
		}
		if (resources == null) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM016", "ConfigurationManager.validate()"));
		}
		if (resources.containsKey("Connection")) {
			Connection conn = null;
			if (resources.get("Connection") instanceof Connection) {
				conn = (Connection)resources.get("Connection");
			}
			if (conn == null) {
				throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM008", "ConfigurationManager.validate()"));
			}
		} else {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM009", "ConfigurationManager.validate()"));
		}
	}

	/**
	 * Replaces the shared defaults with the caller's own object, so the caller's later changes to
	 * it affect later executions.
	 */
	public static synchronized void setGlobalProperties(Properties config) {
		if (config == null) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM021", "ConfigurationManager.addGlobalProperty()"));
		}
		globalProps = config;
	}
	
	/**
	 * Merges into the current globals; keys already present are overwritten. A null argument
	 * changes nothing.
	 */
	public static synchronized void addGlobalProperties(Properties props) {
		if (globalProps == null) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM019", "ConfigurationManager.addGlobalProperty()"));
		}
		if (props != null) {
			globalProps.putAll(props);
		}
	}
	
	/**
	 * Removes one global key. Calls already built on the same object lose it from their fallback
	 * layer as well.
	 */
	public static synchronized void removeGlobalProperty(String name) {
		if (name == null) {
			throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM018", "ConfigurationManager.removeGlobalProperty()"));
		}
		globalProps.remove(name);
	}
	
	/**
	 * A null logger silently drops the message, which is what lets every task run without a Logger
	 * resource.
	 */
	private void logInfo(Logger logger, String infoMsg) {
		if (logger != null) {
			logger.info(infoMsg);
		}
	}
	
	private void logWarn(Logger logger, String infoMsg) {
		if (logger != null) {
			logger.warn(infoMsg);
		}
	}
}
