/*
 * Loads a Scorecard through ScorecardTransformer from a file name or an input stream, and generate
 * then writes rules before HTML pages for it. The static helpers build the application directory
 * from the "oebps.application.home" parameter and the scorecard name, with html, jsp and rules
 * subdirectories, and create any that are missing. A single BizManageBean, created when the class
 * loads, is shared with HTMLGenerator.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;

import java.io.File;
import java.io.InputStream;

public class Generator
{
	/**
	 * One instance for the whole program; HTMLGenerator copies this reference, so template state
	 * set there lives on this object.
	 */
	public static BizManageBean bean;
	private Scorecard scorecard;

	static
	{
		bean = new BizManageBean();
	}

	public Generator()
	{
		scorecard = null;
	}

	public Generator(String fileName)
	{
		scorecard = null;
		scorecard = ScorecardTransformer.transform(fileName);
	}

	public Generator(InputStream input)
	{
		scorecard = null;
		scorecard = ScorecardTransformer.transform(input);
	}

	public void setFileName(String fileName)
	{
		scorecard = ScorecardTransformer.transform(fileName);
	}

	public void setStream(InputStream input)
	{
		scorecard = ScorecardTransformer.transform(input);
	}

	/**
	 * Returns false only when no scorecard is set; otherwise it runs RuleGenerator and then
	 * HTMLGenerator and returns true whatever they write.
	 */
	public boolean generate()
	{
		if (scorecard == null)
		{
			return false;
		}
		else
		{
			RuleGenerator.generate(scorecard);
			HTMLGenerator.generate(scorecard);
			return true;
		}
	}

	public static boolean checkApplicationDirectory(Scorecard sc)
	{
		File file = new File(getApplicationDirectory(sc));
		boolean isDir = file.isDirectory();
		return isDir;
	}

	/**
	 * mkdir creates only the last level, so the application home must already exist; the html, jsp
	 * and rules helpers use mkdirs, which also creates missing parents.
	 */
	public static void createApplicationDirectory(Scorecard sc)
	{
		if (!checkApplicationDirectory(sc))
		{
			File file = new File(getApplicationDirectory(sc));
			file.mkdir();
		}
	}

	/**
	 * With the parameter "/opt/app" and scorecard "Sales", this gives "/opt/app/Sales", and
	 * getHTMLDirectory gives "/opt/app/Sales/html".
	 */
	public static String getApplicationDirectory(Scorecard sc)
	{
		return SBM.getParameter("SBM", "oebps.application.home") + "/" + sc.getName();
	}

	public static boolean checkHTMLDirectory(Scorecard sc)
	{
		File file = new File(getHTMLDirectory(sc));
		boolean isDir = file.isDirectory();
		return isDir;
	}

	public static void createHTMLDirectory(Scorecard sc)
	{
		if (!checkHTMLDirectory(sc))
		{
			File file = new File(getHTMLDirectory(sc));
			file.mkdirs();
		}
	}

	public static String getHTMLDirectory(Scorecard sc)
	{
		return getApplicationDirectory(sc) + "/html";
	}

	public static boolean checkJSPDirectory(Scorecard sc)
	{
		File file = new File(getJSPDirectory(sc));
		boolean isDir = file.isDirectory();
		return isDir;
	}

	public static void createJSPDirectory(Scorecard sc)
	{
		if (!checkJSPDirectory(sc))
		{
			File file = new File(getJSPDirectory(sc));
			file.mkdirs();
		}
	}

	public static String getJSPDirectory(Scorecard sc)
	{
		return getApplicationDirectory(sc) + "/jsp";
	}

	public static boolean checkRulesDirectory(Scorecard sc)
	{
		File file = new File(getRulesDirectory(sc));
		boolean isDir = file.isDirectory();
		return isDir;
	}

	public static void createRulesDirectory(Scorecard sc)
	{
		if (!checkRulesDirectory(sc))
		{
			File file = new File(getRulesDirectory(sc));
			file.mkdirs();
		}
	}

	public static String getRulesDirectory(Scorecard sc)
	{
		return getApplicationDirectory(sc) + "/rules";
	}

	@Override
	public String toString()
	{
		return scorecard == null ? "scorecard is null" : scorecard.toString();
	}

	/**
	 * args[0] is a scorecard definition path; the scorecard is printed before generation; with no
	 * arguments only the prompt is printed.
	 */
	public static void main(String args[])
	{
		if (args.length > 0)
		{
			Generator generator = new Generator(args[0]);
			System.out.println(generator.toString());
			generator.generate();
			// The usage hint is printed only when the shared flag is set
			if (Source.z == 0)
			{
				return;
			}
		}
		System.out.println("Please enter the location of the scorecard definition file");
	}
}
