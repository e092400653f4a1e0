/*
 * Holds an appname and a Vector of reports as public fields, both null until a caller sets them.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.util.Vector;

public class AppReport
{
	public String appname =null;
	public Vector reports=null;
}
