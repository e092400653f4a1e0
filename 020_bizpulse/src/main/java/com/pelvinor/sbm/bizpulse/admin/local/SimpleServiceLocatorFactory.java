/*
 * Provides the database service locator that LocalBPAdmin registers with the shared context.
 * create builds one SimpleServiceLocator and returns that same object on each later call. The
 * locator's sequences wrap the engine's Sequence class, calling its static init before first use
 * and its static close when the factory is closed.
 */
package com.pelvinor.sbm.bizpulse.admin.local;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;

public class SimpleServiceLocatorFactory implements BPResource.ServiceLocatorFactory {
    public static final BPResource.ServiceLocatorFactory self = new SimpleServiceLocatorFactory();
	/**
	 * Static, so one locator is shared across all factory instances; it is created lazily on the
	 * first create call.
	 */
	private static SimpleServiceLocator service_locator = null;

	@Override
	public BPResource.ServiceLocator create() throws BSValue.EvalException {
		if (service_locator == null)
			service_locator = new SimpleServiceLocator();
		return service_locator;
	}

	public static class SimpleServiceLocator extends AbstractServiceLocator {
		public SimpleServiceLocator() throws BSValue.EvalException {
			super(new SimpleSquenceFactory());
		}

		/**
		 * Builds sequences for the locator; close shuts down the engine's sequence support through
		 * a static call.
		 */
		static class SimpleSquenceFactory implements BPResource.SequenceFactory {
			@Override
			public BPResource.Sequence create(String table_name, String field_name,
					String cacheSize) throws BSValue.EvalException {
				// The table name is accepted but not passed on; only the field name and cache size
				// reach the engine's Sequence.
				return new SimpleSequence(table_name, field_name, cacheSize);
			}

			@Override
			public void close() throws BSValue.EvalException {
				try {
					com.pelvinor.sbm.bizpulse.engine.db.Sequence.close();
				} catch (Exception ex) {
					AbstractServiceLocator.throw_sequence_error(ex);
				}
			}

			static private class SimpleSequence implements BPResource.Sequence {
				private com.pelvinor.sbm.bizpulse.engine.db.Sequence sequence;
				/**
				 * Per-instance flag, so each SimpleSequence calls the static Sequence.init once,
				 * from its constructor.
				 */
				private boolean is_init = false;

				
				public SimpleSequence(String table_name, String field_name,
						String cacheSize) throws BSValue.EvalException {
					init();
					try {
						sequence = new com.pelvinor.sbm.bizpulse.engine.db.Sequence(
								field_name, cacheSize);
						// The sequence is started at construction, so getNextNumber can be called
						// right away.
						sequence.startSequence();
					} catch (Exception ex) {
						AbstractServiceLocator.throw_sequence_error(ex);
					}
				}

				@Override
				public long getNextNumber() throws BSValue.EvalException {
					// Normally a no-op, since the constructor has already set is_init.
					init();
					try {
						return sequence.getNextNumber();
					} catch (Exception ex) {
						AbstractServiceLocator.throw_sequence_error(ex);
						// Unreachable because throw_sequence_error always throws, but the compiler
						// still requires a return value.
						return 0;
					}
				}

				private void init() throws BSValue.EvalException {
					if (is_init)
						return;
					// The flag is set before the call, so a failed init is not attempted again by
					// this instance.
					is_init = true;
					try {
						com.pelvinor.sbm.bizpulse.engine.db.Sequence.init();
					} catch (Exception ex) {
						AbstractServiceLocator.throw_sequence_error(ex);
					}
				}
			}
		}
	}
}
