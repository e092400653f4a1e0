/*
 * Parses the repository tool's command line into annotated option fields, checks them, asks the
 * user to confirm and then passes the chosen component to RespositoryManager.prepareRepository
 * with the bmrepos.xml configuration. The constructor runs validateArgs on the raw tokens before
 * args4j fills the fields, and validateOptions after. On a bad command both print usage: the first
 * exits the JVM, the second forces help to true. parseCommand treats help as a stop signal, so a
 * help request or a rejected combination never reaches the confirmation prompt or the repository
 * work.
 */
package com.pelvinor.sbm.rmt.core;

import com.pelvinor.sbm.rmt.util.CollectionOptionHandler;
import com.pelvinor.sbm.rmt.util.RMException;
import com.pelvinor.sbm.rmt.util.RMUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.Option;

public class BMRepository {

	private static final String	BM_REPOSITORY_FILE	= "bmrepos.xml";

	/**
	 * args4j maps the value to one of the Component constants; a name outside that enum makes
	 * parsing fail with a CmdLineException.
	 */
	@Option(name = "-c", aliases = "-component")
	private Component						component;

	@Option(name = "-clean")
	private boolean							clean;

	@Option(name = "-h", aliases = "-help")
	private boolean							help;

	@Option(name = "-force")
	private boolean							force;

	/**
	 * Filled through CollectionOptionHandler; validateOptions accepts it only together with -c.
	 */
	@Option(name = "-e", aliases = "-exclude", handler = CollectionOptionHandler.class)
	private Collection<String>	excludeModules;

	public String getComponent()
	{
		if (component != null)
			return component.name();
		return null;
	}

	private boolean isValidComponent()
	{
		if (component == null)
			return false;
		return true;
	}

	public boolean isClean()
	{
		return clean;
	}

	public boolean isHelp()
	{
		return help;
	}

	public boolean isForce()
	{
		return force;
	}

	public Collection<String> getExcludedModules()
	{
		return excludeModules;
	}

	private boolean isExcludeModules()
	{
		if (excludeModules != null)
		{
			if (!excludeModules.isEmpty())
				return true;
		}
		return false;
	}

	/**
	 * Rejects a command that gives the same option twice, either literally or as name plus alias,
	 * by printing message BM_CM_RM016 and usage and exiting with status 0. Only tokens that match
	 * an Options name are tracked, so option values such as "all" are ignored. For example "-c all
	 * -component bizlogic" stops at "-component", because its alias "-c" was already recorded.
	 */
	private void validateArgs(String[] args)
	{
		if (args == null || args.length == 0)
			return;

		List<String> argList = new ArrayList<String>();
		for (String arg : args)
		{
			if (Options.isValid(arg))
			{
				Options option = Options.getOption(arg);
				if (argList.contains(arg))
				{
					System.out.println(RMUtil.self().getMessage("BM_CM_RM016", new Object[] { arg }));
					printUsage();
					System.exit(0);
				}

				else if (argList.contains(option.getAlias()))
				{
					System.out.println(RMUtil.self().getMessage("BM_CM_RM016", new Object[] { arg + "|" + option.getAlias() }));
					printUsage();
					System.exit(0);
				}
				argList.add(arg);
			}
		}
	}

	/**
	 * Enforces the option combinations: -clean rules out -c, -force needs -clean or -c, and -e
	 * needs -c. A violation prints usage and sets help so that parseCommand returns without doing
	 * anything.
	 */
	private void validateOptions()
	{
		if (this.isHelp())
		{
			printUsage();
			return;
		}

		if (this.isClean() && this.isValidComponent())
		{
			printUsage();
			this.help = true;
			return;
		}

		if (this.isForce() && !this.isClean() && !this.isValidComponent())
		{
			printUsage();
			this.help = true;
			return;
		}

		if (this.isExcludeModules() && !this.isValidComponent())
		{
			printUsage();
			this.help = true;
			return;
		}
	}

	public BMRepository(String[] args)
	{
		// Duplicate checks run on the raw arguments first, so a repeated option ends the process
		// before args4j sees it.
		this.validateArgs(args);
		CmdLineParser parser = new CmdLineParser(this);
		CmdLineParser.registerHandler(Collection.class, CollectionOptionHandler.class);
		try
		{
			parser.parseArgument(args);
			this.validateOptions();
		}
		catch (CmdLineException e)
		{
			// Parse failures, such as an unknown option or a component name outside Component,
			// surface as the tool's exception with code BM_CM_RM001.
			throw RMUtil.self().getExService().createException("BM_CM_RM001", "BMRepository()", e);
		}
	}

	public static void parseCommand(String[] args)
	{
		BMRepository repository = new BMRepository(args);
		// Usage has already been printed by validateOptions for both a help request and a rejected
		// combination.
		if (repository.isHelp())
			return;
		setupMessage(repository);

		ArrayList<String> excludeModules = (ArrayList<String>) repository.getExcludedModules();

		// A valid component wins over -clean, since validateOptions has already rejected the two
		// together; with neither given, component stays null.
		String component = null;

		if (repository.isValidComponent())
			component = repository.getComponent();
		else if (repository.isClean())
			component = "clean";

		RespositoryManager.prepareRepository(component, BM_REPOSITORY_FILE, excludeModules);
	}

	private static void setupMessage(BMRepository repository)
	{
		System.out.println(RMUtil.self().getMessage("BM_CM_RM007"));

		String confirmMsg;
		if (repository.isClean())
			confirmMsg = RMUtil.self().getMessage("BM_CM_RM015");
		else
			confirmMsg = RMUtil.self().getMessage("BM_CM_RM008");
		// confirmation check will happen only when force is not specified.
		if (!repository.isForce())
		{
			if (!getConfirmation(confirmMsg))
				System.exit(0);
		}
	}

	private static void printUsage()
	{
		System.out.println(RMUtil.self().getMessage("BM_CM_RM009") + RMUtil.self().getMessage("BM_CM_RM011") + RMUtil.self().getMessage("BM_CM_RM013"));
	}

	/**
	 * Echoes the prompt, then reads single bytes from standard input until one is Y, y, N or n,
	 * skipping anything else including line breaks, so "x\ny" reads as yes. A read error also
	 * returns false.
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
		all, archiver, bizlogic, bizpulse, bizrules, bizsolo, cluster, usermanager, event, processviews, businessexpert;
	}

	private enum Options
	{
		/**
		 * Each constant's name, prefixed with "-", is a recognised option token, and its alias
		 * names the matching short or long form; clean and force are their own aliases, so
		 * repeating them is caught as a literal duplicate.
		 */
		c("component"), clean("clean"), component("c"), e("exclude"), exclude("e"), force("force"), h("help"), help("h");

		private String	alias;

		Options(String alias)
		{
			this.alias = alias;
		}

		/**
		 * Matching trims the token and ignores case, so " -C " is recognised as -c.
		 */
		static boolean isValid(String option)
		{
			if (option != null)
			{
				for (Options val : values())
				{
					if (option.trim().equalsIgnoreCase(val.getName()))
						return true;
				}
			}
			return false;
		}

		static Options getOption(String option)
		{
			if (option != null)
			{
				for (Options val : values())
				{
					if (option.trim().equalsIgnoreCase(val.getName()))
						return val;
				}
			}
			throw RMUtil.self().getExService().createException("BM_CM_RM017", "Options.getOption(String)", new Object[] { option });
		}

		String getName()
		{
			return "-" + name();
		}

		String getAlias()
		{
			return "-" + alias;
		}
	}
}
