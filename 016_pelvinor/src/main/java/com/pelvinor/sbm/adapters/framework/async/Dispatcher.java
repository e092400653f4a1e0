package com.pelvinor.sbm.adapters.framework.async;

import java.util.Date;
import java.util.HashMap;

/**
 * Pairs a workstep registration with an adapter response under one correlation id. Whichever call
 * arrives first stores an entry, and the second one consumes it.
 */
public class Dispatcher {
	private static Dispatcher self = null;

	/**
	 * A negative expiration interval falls back to this value, and getExpirationTime then stores 0
	 * instead of a timestamp.
	 */
	private final long DEFAULT_EXPIRATION_INTERVAL = 0L;

	private Dispatcher() {
	}

	/**
	 * Returns the singleton instance of this class.
	 *
	 * @return Dispatcher the singleton instance of this class
	 */
	public static Dispatcher self() {
		// Fast path once the instance exists; only the first calls take the lock.
		if (self != null) {
			return self;
		}

		synchronized (Dispatcher.class) {
			// Checked again because another thread may have created the instance between the
			// unlocked check and acquiring the lock.
			if (self != null) {
				return self;
			}

			self = new Dispatcher();
		}

		return self;
	}

	/**
	 * Registers the adapter request. If the request is already registered and a
	 * message is stored for it, then it invokes the adapter with the stored message.
	 *
	 * @param correlationId
	 * @param serviceId
	 * @param contextData
	 * @param adapterName
	 * @param expirationInterval Interval, in milliseconds, after which the request will expire.
	 * @param messageType The message type, "SO" or "RO".
	 *
	 * @throws AdapterException
	 * @return true if a new entry was created for this request, false if an
	 *         existing entry was processed
	 */
	public boolean register(String correlationId,
							String serviceId,
							HashMap contextData,
							String adapterName,
							long expirationInterval,
							String messageType) {
		// Rejected before any store access, so an invalid type never creates or changes an entry.
		if (!AdapterUtil.self().isValidMessageType(messageType)) {
			throw AdapterExceptionHandler.self().createException("MAdapter_051",
																 "Dispatcher.register()",
																 new Object[] {correlationId, messageType});
		}

		try {
			HashMap entry = null;

			try {
				entry = com.pelvinor.sbm.adapters.framework.async.AdapterDAO.get(correlationId);
			} catch (Exception e) {
				throw e;
			}

			/*
			 * If entry actually found do what's required.
			 */
			if (entry != null) {
				return processRegistration(entry, correlationId, serviceId, contextData,
										   adapterName, expirationInterval, messageType);
			}

			/*
			 * Create a new entry, if not already present. Else process the
			 * retrieved entry
			 */
			try {
				entry = prepareContextData(contextData);
				entry.put("CORRELATION_ID", correlationId);
				entry.put("SERVICE_ID", serviceId);
				entry.put("ADAPTER_NAME", adapterName);
				// Stored as absolute epoch milliseconds, or 0 when the interval is 0 or negative.
				entry.put("EXPIRATION", getExpirationTime(expirationInterval));
				entry.put("MESSAGE_TYPE", messageType);
				AdapterDAO.create(entry);
			} catch (Exception e) {
				// Creation can fail when a concurrent register or deliverResponse inserted the
				// same correlation id after the lookup. Re-reading lets this call consume that
				// entry; if it is still absent, the create error is reported as MAdapter_053.
				entry = AdapterDAO.get(correlationId);
				if (entry != null) {
					/*
					 * Creation failed but the entry exists by now, so process it.
					 */
					return processRegistration(entry, correlationId, serviceId,
											   contextData, adapterName,
											   expirationInterval, messageType);
				} else {
					throw e;
				}
			}
			// True means the request is now waiting for a response.
			return true;
		} catch (AdapterException ae) {
			// Rethrown unchanged so its own message key is kept rather than rewrapped as
			// MAdapter_053.
			throw ae;
		} catch (Exception e) {
			throw AdapterExceptionHandler.self().createException("MAdapter_053",
																 "Dispatcher.register()",
																 new Object[] {correlationId}, e);
		}
	}

	/**
	 * Process an entry retrieved from db for the given correlation id.
	 * Invokes the connector with the response received from the enterprise application.
	 */
	private boolean processRegistration(HashMap entry,
										String correlationId,
										String serviceId,
										HashMap contextData,
										String adapterName,
										long expirationInterval,
										String messageType) {
		long processInstanceId = 0;
		String workstepName = null;

		try {
			// Instance id and workstep name come from this registration's context, not from the
			// stored entry.
			HashMap data = prepareContextData(contextData);
			Object msg = entry.get("MESSAGE");
			processInstanceId = (Long) data.get("PROCESS_INSTANCE_ID");
			workstepName = (String) data.get("WORKSTEP_NAME");

			// The entry is removed only after invokeAdapter returns. If invoking fails, the entry
			// and its message stay stored and the error surfaces as MAdapter_052.
			if (msg != null) {
				/*
				 * If entry contains a message which needs to be consumed then
				 * invoke the adapter and remove the entry.
				 */
				invokeAdapter(adapterName, serviceId, correlationId, processInstanceId, workstepName, msg);
				AdapterDAO.remove(correlationId);
				return false;
			}

			/*
			 * Processing for a request-only message. If entry exists and is of
			 * request-only type, then update the data.
			 */
			if ("RO".equals(messageType)) {
				data.put("CORRELATION_ID", correlationId);
				data.put("SERVICE_ID", serviceId);
				data.put("ADAPTER_NAME", adapterName);

				data.put("EXPIRATION", getExpirationTime(expirationInterval));
				data.put("MESSAGE_TYPE", "RO");
				AdapterDAO.update(data, correlationId);
			}
		} catch (AdapterException ae) {
			throw ae;
		} catch (Exception e) {
			throw AdapterExceptionHandler.self().createException("MAdapter_052",
																 "Dispatcher.processRegistration()",
																 new Object[]{Long.valueOf(processInstanceId), workstepName, correlationId}, e);
		}
		return false;
	}

	/**
	 * Deliver the response of an adapter to the workstep. Invokes the connector
	 * to complete the workstep if the corresponding InvokeAdapter has been
	 * performed, else stores the response in db.
	 */
	public boolean deliverResponse(String correlationId,
								   long expirationInterval,
								   Object message, String adapterName) {
		// Checked before any store access, so a missing adapter name never creates an entry.
		if (adapterName == null) {
			throw AdapterExceptionHandler.self().createException("MAdapter_054",
																 "Dispatcher.deliverResponse()",
																 new Object[]{correlationId});
		}

		try {
			HashMap entry = null;

			/*
			 * Look up an existing entry by key
			 */
			entry = AdapterDAO.get(correlationId);

			/*
			 * If entry actually found do what's required.
			 */
			if (entry != null) {
				return processDelivery(entry, correlationId, message);
			}

			/*
			 * Create a new entry, if not already present. Else process the
			 * retrieved entry
			 */
			try {
				// The empty context gives instance id 0 and workstep "UNDEF". Type "SO" marks an
				// entry that processDelivery will only refill with a message.
				entry = prepareContextData(new HashMap());
				entry.put("SERVICE_ID", "<UNKNOWN>");
				entry.put("CORRELATION_ID", correlationId);
				entry.put("ADAPTER_NAME", adapterName);
				entry.put("EXPIRATION", getExpirationTime(expirationInterval));
				entry.put("MESSAGE", message);
				entry.put("MESSAGE_TYPE", "SO");
				AdapterDAO.create(entry);
			} catch (Exception e) {
				// Same race handling as in register: a concurrent insert is processed instead of
				// failing.
				entry = AdapterDAO.get(correlationId);
				if (entry != null) {
					/*
					 * Creation failed but the entry exists by now, so process it.
					 */
					return processDelivery(entry, correlationId, message);
				} else {
					throw e;
				}
			}

			// True means the message is stored until a registration consumes it.
			return true;
		} catch (AdapterException ae) {
			throw ae;
		} catch (Exception e) {
			throw AdapterExceptionHandler.self().createException("MAdapter_055.message",
																 "Dispatcher.deliverResponse()",
																 new Object[]{correlationId}, e);
		}
	}

	/**
	 * Processes entry, invoking the adapter, if criteria met.
	 */
	private boolean processDelivery(HashMap entry, String correlationId, Object message) {
		long processInstanceId = 0;
		String workstepName = null;

		try {
			String msgType = (String) entry.get("MESSAGE_TYPE");

			// An "SO" entry created by a delivery (service id "<UNKNOWN>") only has its message
			// replaced. It is invoked when register next finds it, and only the latest message is
			// kept.
			if ("SO".equalsIgnoreCase(msgType) && "<UNKNOWN>".equals(entry.get("SERVICE_ID"))) {
				/*
				 * Entry was stored by an earlier delivery: just store the
				 * new message in it.
				 */
				entry.put("MESSAGE", message);
				AdapterDAO.update(entry, correlationId);
				return true;
			}

			/*
			 * Processing for unsolicited response. If entry exists and would
			 * need to consume the message, then invoke the consumer. If
			 * consumer fails, then store message in db.
			 */
			String adapterName = (String) entry.get("ADAPTER_NAME");
			String serviceId = (String) entry.get("SERVICE_ID");
			processInstanceId = (Long) entry.get("PROCESS_INSTANCE_ID");
			workstepName = (String) entry.get("WORKSTEP_NAME");

			// A failure in remove after a successful invocation is caught here too, logged, and
			// leads to the message being stored.
			try {
				invokeAdapter(adapterName, serviceId, correlationId, processInstanceId, workstepName, message);
				AdapterDAO.remove(correlationId);
				return true;
			} catch (Exception e) {
				AdapterUtil
						.self()
						.getLogger()
						.warnKey(
								"MAdapter_003",
								new Object[] {
										new Long(processInstanceId),
										workstepName,
										correlationId,
										("Dispatcher: Storing message. Error invoking adapter: " + e.getMessage()) });
			}

			entry.put("MESSAGE", message);
			AdapterDAO.update(entry, correlationId);
		} catch (AdapterException ae) {
			throw ae;
		} catch (Exception e) {
			throw AdapterExceptionHandler.self().createException("MAdapter_056",
																 "Dispatcher.processDelivery()",
																 new Object[] { Long.valueOf(processInstanceId), workstepName, correlationId },
																 e);
		}

		// False means the response was stored rather than delivered.
		return false;
	}

	/**
	 * Returns a fresh map, so the caller's context is never modified; the context must be
	 * non-null. Ids are parsed from toString(), so "42" and Integer 42 both become 42L. A
	 * non-numeric id throws NumberFormatException, which callers wrap.
	 */
	private HashMap prepareContextData(HashMap context) {
		HashMap entry = new HashMap();
		entry.put("PROCESS_TEMPLATE_ID",
				context.get("ProcessTemplateID") != null ? new Long(context
						.get("ProcessTemplateID")
						.toString()) : new Long(0));
		entry.put("PROCESS_INSTANCE_ID",
				context.get("ProcessInstanceID") != null ? new Long(context
						.get("ProcessInstanceID")
						.toString()) : new Long(0));
		entry.put("WORKSTEP_NAME",
				context.get("WorkstepName") != null ? context
						.get("WorkstepName")
						.toString() : "UNDEF");

		return entry;
	}

	/**
	 * Get the expiration time based on the given interval.
	 */
	private Long getExpirationTime(long expirationInterval) {
		long _interval = expirationInterval >= 0 ? expirationInterval : DEFAULT_EXPIRATION_INTERVAL;
		if (_interval == 0) {
			return new Long(0);
		}
		// For example, an interval of 60000 gives a time one minute after the current time.
		return new Long(new java.util.Date().getTime() + _interval);
	}

	/**
	 * Invokes the adapter:
	 *   - using AdapterServiceBean.processResponse() to process the application response and obtain mapping data for the workstep, and
	 *   - using AdapterServiceBean.completeWorkstep() to resume the instance and complete the workstep.
	 */
	private void invokeAdapter(String adapterName, String serviceId, String correlationId, long processInstanceId, String workstepName, Object message) throws Exception {
		// processResponse runs once. Only completeWorkstep is retried, with a new bean reference
		// and the same mapping data, and a second failure propagates.
		AdapterServiceSB serviceBeanRef = AdapterUtil.self().getAdapterServiceBeanRef();
		HashMap mapperReq = serviceBeanRef.processResponse(adapterName, serviceId, correlationId, processInstanceId, workstepName, message);
		try {
			serviceBeanRef.completeWorkstep(processInstanceId, workstepName, mapperReq);
		} catch (Exception e) {
			/* Retry once with a fresh bean reference. */
			serviceBeanRef = null;
			serviceBeanRef = AdapterUtil.self().getAdapterServiceBeanRef();
			serviceBeanRef.completeWorkstep(processInstanceId, workstepName, mapperReq);
		}
	}
}
