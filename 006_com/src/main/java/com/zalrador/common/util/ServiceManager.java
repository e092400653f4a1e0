/*
 * Waits until the BLServerHome home can be looked up through SBMHomeFactory on a named application
 * server, logging each attempt. main turns the -i, -f and -appServer options into a
 * ServiceManager, whose checkAppServer sleeps for the initial delay and then calls testLookup.
 * testLookup retries at a fixed interval until a lookup returns without throwing. Log lines go to
 * a static PrintStream shared by all instances, which setLogger can replace.
 */
package com.zalrador.common.util;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.io.OutputStream;
import java.io.PrintStream;

public class ServiceManager {
	private int initDelay = 60;	// initial delay in second
	private int interval = 20;	// retry interval in second
	private String appServer = "borland";
	private String jndi = "ejb/com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome";
    public static PrintStream ps = System.out;

	/**
	 * A negative delay or interval, or a null server name, keeps the defaults of 60 s, 20 s and
	 * "borland"; main passes these values for options not given.
	 */
	public ServiceManager(int initDelay, int interval, String appServer) {
		if (initDelay >= 0)
			this.initDelay = initDelay;
		if (interval >= 0)
			this.interval = interval;
		if (appServer != null)
			this.appServer = appServer;
	}

    public void checkAppServer() {
		//Wait until the JNDI is available;

		log ("The current application server is " + appServer);

		log ("Trying to wait " + initDelay + " second(s) for appServer to start ...");

		try {
			// Seconds become milliseconds; an interrupt is only printed, and the lookup then
			// starts early.
			Thread.sleep(initDelay * 1000);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		testLookup();
	}

	//Test lookup
	public void testLookup() {

		boolean notUp = true;
		int count = 0;

		log ("Trying to lookup " + jndi + " ...");

		// There is no attempt limit; the loop ends only when lookupHome returns normally.
		while (notUp) {
			log ("Trying for the " + ++count + "th time ...");
			try {
				SBMHomeFactory.self().lookupHome(appServer, jndi, BLServerHome.class);
				log ("Lookup succeeded. Proceed to next step.");
				notUp = false;
			} catch (Exception e) {
				log ("Lookup failed. Will try again in " + interval + " second(s).");
				notUp = true;
			}

			// The sleep follows every attempt, including the successful one, so success still
			// costs one interval.
			try {
				Thread.sleep(interval * 1000);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		log ("Tried for " + count + " times.");
	}

	/**
	 * A null stream keeps the current logger; a PrintStream is used as is, and any other stream is
	 * wrapped.
	 */
	public static void setLogger(OutputStream os) {
		try
		{
			if (os == null)
				return;

			if (os instanceof PrintStream)
			{
				ps = (PrintStream) os;
				return;
			}

			ps = new PrintStream(os);
		}
		catch(Exception e)
		{
			ps = System.out;
		}
	}

    public static void log(String message)
	{
		ps.println("SbmServiceManager: " + message);
	}

	public static void main(String[] args) {
		int initDelay = -1;
		int interval = -1;
		String appServer = null;

		for (int i = 0; i < args.length; i++) {
			// Options are trimmed and lowercased, so -appServer matches "-appserver"; unrecognized
			// arguments are skipped.
			String option = args[i].trim().toLowerCase();

			try {
				if (option.equals("-i")) {
					try {
						if (i >= args.length - 1) {
							log ("Missing argument: -i initialDelay");
							return;
						}
						try {
							// A non-integer or negative value logs an error and ends main before
							// any lookup.
							initDelay = (new Integer(args[i+1])).intValue();
							if (initDelay < 0) {
								log ("Wrong argument: -i " + args[i+1]);
								return;
							}
						} catch (NumberFormatException e) {
							log ("Wrong argument: -i " + args[i+1]);
							return;
						}
						i++;
					} catch (NumberFormatException e) {
						throw e;
					}
				} else if (option.equals("-f")) {
					try {
						if (i >= args.length - 1) {
							log ("Missing argument: -f interval");
							return;
						}
						try {
							interval = (new Integer(args[i+1])).intValue();
							if (interval < 0) {
								log ("Wrong argument: -f " + args[i+1]);
								return;
							}
						} catch (NumberFormatException e) {
							log ("Wrong argument: -f " + args[i+1]);
							return;
						}
						i++;
					} catch (NumberFormatException e) {
						throw e;
					}
				} else if (option.equals("-appserver")) {
					try {
						if (i >= args.length - 1) {
							log ("Missing argument: -appServer appServer");
							return;
						}
						appServer = args[++i];
					} catch (NumberFormatException e) {
						throw e;
					}
				} else if (option.equals("-h") || option.equals("-help")) {
					try {
						log ("Usage: ServiceManager -i initDelay -f interval -appServer appServer");
						log ("Usage: all time specified in number of seconds");
						return;
					} catch (NumberFormatException e) {
						throw e;
					}
				}
			} catch (NumberFormatException e) {
				throw e;
			}
		}

		// Options not given are still -1 or null here, which the constructor replaces with
		// defaults.
		ServiceManager sm = new ServiceManager(initDelay, interval, appServer);
		sm.checkAppServer();
	}
}
