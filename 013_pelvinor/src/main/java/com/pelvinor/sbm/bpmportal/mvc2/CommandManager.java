package com.pelvinor.sbm.bpmportal.mvc2;

import com.pelvinor.sbm.bpmportal.mvc2.bizsite.view.SimpleView;
import com.pelvinor.util.NLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Finds the command of a Controller request. The key is the last segment of the request path
 * without its "bizsite." prefix (/bpmportal/myhome/bizsite.task.json gives "task.json"). The
 * class-path file mvc2-commands.properties gives per key: &lt;key&gt;.class (the Command),
 * &lt;key&gt;.next (next URL), &lt;key&gt;.error (error page) and &lt;key&gt;.redirect (true to
 * redirect). A key without a command goes to the error page of "default.error".
 */
public class CommandManager {

	public static final String COMMANDS_FILE = "mvc2-commands.properties";

	private static CommandManager manager;

	private final Properties commands = new Properties();

	private CommandManager() throws IOException {
		InputStream in = CommandManager.class.getClassLoader().getResourceAsStream(COMMANDS_FILE);
		if (in == null)
			throw new IOException(COMMANDS_FILE + " is not on the class path");
		try {
			commands.load(in);
		} finally {
			in.close();
		}
	}

	public static synchronized CommandManager getManager() throws IOException {
		if (manager == null)
			manager = new CommandManager();
		return manager;
	}

	/** the command key of the request */
	public static String getKey(HttpServletRequest req) {
		String path = req.getServletPath();
		if (req.getPathInfo() != null)
			path = path + req.getPathInfo();
		String key = path.substring(path.lastIndexOf('/') + 1);
		return key.startsWith("bizsite.") ? key.substring("bizsite.".length()) : key;
	}

	/** a new command for the request, set up with its next URL, error page and redirect flag */
	public Command dispatch(HttpServletRequest req, HttpServletResponse res) {
		String key = getKey(req);
		String className = commands.getProperty(key + ".class");
		try {
			if (className == null)
				throw new IllegalArgumentException("no command for <" + key + ">");
			Command cmd = (Command) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
			cmd.setNextURL(commands.getProperty(key + ".next"));
			cmd.setErrorPage(commands.getProperty(key + ".error", commands.getProperty("default.error")));
			cmd.setRedirectRequired(Boolean.valueOf(commands.getProperty(key + ".redirect", "false")).booleanValue());
			return cmd;
		} catch (final Exception e) {
			NLog.portal.error("CommandManager.dispatch: " + key, e);
			final String errorPage = commands.getProperty("default.error");
			return new Command() {
				public View execute(HttpServletRequest request, HttpServletResponse response) {
					SimpleView v = new SimpleView();
					v.setErrorPage(errorPage);
					v.setException(e);
					v.makeInvalid();
					return v;
				}

				public void setRedirectRequired(boolean required) {
				}

				public void setNextURL(String url) {
				}

				public void setErrorPage(String url) {
				}
			};
		}
	}
}
