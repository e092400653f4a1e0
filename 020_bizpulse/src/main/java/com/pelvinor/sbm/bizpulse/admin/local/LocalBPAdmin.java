/*
 * Command-line entry point for the local admin tool. main parses the arguments into a ServerMode,
 * or prints help and stops, then sets up the shared context, builds the admin over a server and
 * either returns or starts it. init must run before the ServerMode constructor, because that
 * constructor creates the server through __bpctx.
 */
package com.pelvinor.sbm.bizpulse.admin.local;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdmin;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.admin.server.BPServer;
import com.pelvinor.sbm.bizpulse.admin.server.ServerMode;
import com.pelvinor.sbm.bizpulse.common.config.BPInit;
import com.pelvinor.sbm.bizpulse.common.config.SimpleClassLoaderFactory;
import com.pelvinor.sbm.bizpulse.common.config.SimpleConfig;
import com.pelvinor.sbm.bizpulse.common.intf.IInitializer;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

public class LocalBPAdmin extends BPAdmin {
	public LocalBPAdmin(BizPulseServerAPI api, boolean quiet) {
		super("BizPulse Local Admin", api, quiet);
	}

	/**
	 * The server is built from the context's default file manager and service locator, so init
	 * must have registered the locator factory first.
	 */
	public LocalBPAdmin(ServerMode mode) throws Exception {
		this(BPServer.create(__bpctx.get_default_fileMgr(),
						__bpctx.create_service_locator(), mode),
				mode.mode_option.is_quiet);
	}

	/**
	 * Returns null after printing the help menu when help is requested, and main treats null as
	 * "stop".
	 */
	public static ServerMode getServerMode(String[] args) throws Exception {
		try {
			ServerMode mode = new ServerMode(args);
			if (mode.mode_option.help) {
				System.out.println(ServerMode.getHelpMenue());
				return null;
			}
			return mode;
		} catch (Exception ex) {
			throw ex;
		}
	}

	public static void init(final ServerMode mode) throws Exception {
		BPInit.init(new IInitializer() {
			@Override
			public void init() throws Exception {
				try {
					__bpctx.init(new SimpleConfig(true),
							SimpleClassLoaderFactory.self, new SimpleLogging());
					// With the no_database option, no service locator factory is registered with
					// the context.
					if (!mode.mode_option.no_database) {
						__bpctx.register(SimpleServiceLocatorFactory.self);
					}
				} catch (Exception ex) {
					throw ex;
				}
			}
		});
	}

	public static void main(String[] args) {
		try {
			ServerMode server_mode = getServerMode(args);
			if (server_mode == null)
				return;
			init(server_mode);
			LocalBPAdmin server = new LocalBPAdmin(server_mode);
			// For a shutdown command the admin is still constructed, but start is not called.
			if (server_mode.command_option.shutdown) {
				return;
			} else {
				server.start();
			}
		} catch (Exception ex) {
			// All failures end here: the class and message are printed, then the stack trace.
			System.out.println(">> error: " + ex.getClass() + ", msg: "
					+ ex.getMessage());
			ex.printStackTrace();
		}
	}
}
