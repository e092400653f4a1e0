/*
 * Command-line entry for the PAMS repository: it parses -c (only "all" is accepted) and -h, asks
 * for confirmation and calls RespositoryManager.prepareRepository with pamsrepos.xml and no
 * excluded modules. Unlike BMRepository it neither checks for repeated options nor offers a way to
 * skip the prompt.
 */
package com.pelvinor.sbm.rmt.core;

import com.pelvinor.sbm.rmt.util.CollectionOptionHandler;
import com.pelvinor.sbm.rmt.util.RMException;
import com.pelvinor.sbm.rmt.util.RMUtil;

import java.util.Collection;

import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.Option;

public class PAMSRepository {
	private static final String	PAMS_REPOSITORY_FILE	= "pamsrepos.xml";

	@Option(name = "-c", aliases = "-component")
	private Component						component;

	@Option(name = "-h", aliases = "-help")
	private boolean							help;

	public String getComponent()
	{
		if (component != null)
			return component.name();
		return null;
	}

	public boolean isHelp()
	{
		return help;
	}

	public PAMSRepository(String[] args)
	{
		CmdLineParser parser = new CmdLineParser(this);
		CmdLineParser.registerHandler(Collection.class, CollectionOptionHandler.class);
		try
		{
			// Parse errors, including a component other than all, are rethrown as the tool's
			// exception with code BM_CM_RM001.
			parser.parseArgument(args);
		}
		catch (CmdLineException e)
		{
			throw RMUtil.self().getExService().createException("BM_CM_RM001", "PAMSRepository()", e);
		}
	}

	public static void parseCommand(String[] args)
	{
		PAMSRepository repository = new PAMSRepository(args);
		// No validation step prints usage here, so the help branch does it itself before stopping.
		if (repository.isHelp())
		{
			printUsage();
			return;
		}
		setupMessage();
		RespositoryManager.prepareRepository(repository.getComponent(), PAMS_REPOSITORY_FILE, null);
	}

	/**
	 * A negative answer, end of input or a read failure ends the JVM with status 0 before any
	 * repository work starts.
	 */
	private static void setupMessage()
	{
		System.out.println(RMUtil.self().getMessage("BM_CM_RM007"));
		if (!getConfirmation(RMUtil.self().getMessage("BM_CM_RM008")))
			System.exit(0);
	}

	private static void printUsage()
	{
		System.out.println(RMUtil.self().getMessage("BM_CM_RM009") + RMUtil.self().getMessage("BM_CM_RM010") + RMUtil.self().getMessage("BM_CM_RM012"));
	}

	/**
	 * Same reading rule as in BMRepository: bytes other than Y, y, N or n are skipped until one of
	 * them arrives, and end of input or an exception counts as no.
	 */
	public static boolean getConfirmation(String confirmationMsg)
	{
		System.out.print(confirmationMsg);
		char ch = ' ';
		try
		{
			while (ch != 'Y' && ch != 'y' && ch != 'N' && ch != 'n')
			{
				int read = System.in.read();
				// end of input counts as no confirmation
				if (read == -1)
					return false;
				ch = (char) read;
			}
		}
		catch (Exception e)
		{
			System.err.println("Unable to read input...");
			return false;
		}
		return (ch == 'Y' || ch == 'y');
	}

	public static void main(String[] args)
	{
		if (args == null || args.length == 0)
		{
			printUsage();
			return;
		}
		parseCommand(args);
	}

	private enum Component
	{
		all;
	}
}
