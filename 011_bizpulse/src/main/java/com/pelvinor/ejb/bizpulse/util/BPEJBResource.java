package com.pelvinor.ejb.bizpulse.util;

import com.pelvinor.ejb.bizpulse.clusterapi.jms.MessagePublisher;
import com.pelvinor.ejb.bizpulse.manager.BPServiceLocal;
import com.pelvinor.sbm.bizpulse.admin.intf.RemoteBizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;

import javax.transaction.UserTransaction;

public interface BPEJBResource extends BPResource {
	/**
	 * Only the cause's message is passed on, as BizPulse_ERR_202. The cause's stack trace is not
	 * kept.
	 */
	class LookupError extends BSValue.EvalException {
		public LookupError(Exception e) {
			super("BizPulse_ERR_202", "LookupError: {0}", e.getMessage());
		}
	}

	/**
	 * Adds lookups of BPServer components to the base locator. Each lookup reports failure as
	 * LookupError rather than returning null.
	 */
	public interface EJBServiceLocator extends BPResource.ServiceLocator {
		/**
		 * returns RemoteBizPulseServerAPI object of BPServer application
		 */
		public RemoteBizPulseServerAPI getBizPulseRef() throws LookupError;

		/**
		 * returns MessagePublisher object of BPServer application
		 */
		public MessagePublisher getMessagePublisherRef() throws LookupError;

		/**
		 * returns BPServiceLocal object of BPServer application
		 */
		public BPServiceLocal getBPServiceRef() throws LookupError;

		/**
		 * returns UserTransaction object of BPServer application
		 */
		public UserTransaction getUserTransaction() throws LookupError;
	}

}
