/*
 * Supplies the BizPulse context with one service locator built over the application server's
 * ServiceLocator, created lazily under a class-wide lock and reused afterwards. The locator turns
 * data sources into JDBC connections and looks up EJB homes to create the manager, message
 * publisher and local service beans. It also returns the user transaction and builds table-backed
 * sequences, rewrapping failures as LookupError or DBError. Its close() stops a fixed list of
 * named sequences and unregisters BizPulse from SBMControl.
 */
package com.pelvinor.ejb.bizpulse.util;

import com.pelvinor.ejb.bizpulse.clusterapi.jms.MessagePublisher;
import com.pelvinor.ejb.bizpulse.clusterapi.jms.MessagePublisherHome;
import com.pelvinor.ejb.bizpulse.manager.BPServiceLocal;
import com.pelvinor.ejb.bizpulse.manager.BPServiceLocalHome;
import com.pelvinor.ejb.bizpulse.manager.BizPulseManagerHome;
import com.pelvinor.sbm.bizpulse.admin.intf.RemoteBizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.Sequence;
import com.pelvinor.sbm.util.ServiceLocator;

import java.rmi.RemoteException;
import java.sql.Connection;

import javax.ejb.CreateException;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

public class SBMServiceLocatorFactory implements
    BPResource.ServiceLocatorFactory
{
    /**
     * The instance BizPulseCommon.init_bp_context() registers with the context.
     */
    public static final BPResource.ServiceLocatorFactory self =
        new SBMServiceLocatorFactory();

    /**
     * Static, so every factory instance shares it; create() is its only writer.
     */
    private static BPResource.ServiceLocator service_locator = null;

    public BPResource.ServiceLocator create()
        throws BSValue.EvalException {
    	// Locking on the class object makes the check and the creation one step, so concurrent
    	// first calls still yield a single locator.
    	synchronized (SBMServiceLocatorFactory.class) {
    	    if (service_locator == null) {
                service_locator = new SBMServiceLocator();
    	    }
            return service_locator;
    	}
    }

    public static class SBMServiceLocator implements
        BPEJBResource.EJBServiceLocator
    {
        private ServiceLocator locator;

        public String getProperty(String key) {
            return locator.getProperty(key);
        }
        public String getDatabaseName() {
            return locator.getDatabaseName();
        }

        public Connection getDBConnection(String dataSource)
            throws BSValue.EvalException
        {
            // Any failure, whether in the lookup or in the connect, becomes DBError
            // BizPulse_ERR_236 carrying only the cause's message.
            try {
                DataSource ds = locator.getDataSource(dataSource);
                return ds.getConnection();
            }
            catch (Exception e) {
                throw new BSValue.DBError("BizPulse_ERR_236",
                    "getDBConnection, error: {0}", e.getMessage());
            }
        }

        public Connection getReadOnlyDBConnection(String dataSource)
            throws BSValue.EvalException
        {
            // Returns an ordinary connection from getDBConnection; no read-only mode is set.
            return getDBConnection( dataSource );
        }

        public Connection getCommonDBConnection()
            throws BSValue.EvalException
        {
            try {
                // Resolution takes two steps: the configured name is a property key, and its value
                // is the actual data source name.
                String dataSource = locator.getProperty( __bpctx.conf().SBM_COMMON_DATASOURCE_NAME() );
                DataSource ds = locator.getDataSource(dataSource);
                return ds.getConnection();
            }
            catch (Exception e) {
                throw new BSValue.DBError("BizPulse_ERR_237",
                    "getCommonDBConnection, error: {0}", e.getMessage());
            }
        }

		public RemoteBizPulseServerAPI getBizPulseRef()
			throws BPEJBResource.LookupError {

			// Only naming, create and remote exceptions are wrapped in LookupError; any other
			// exception, such as a failed cast, propagates unchanged.
			try {				
				SBMHomeFactory homeFactory = SBMHomeFactory.self();
                Object home = homeFactory.lookupHome(
                            locator.getAppServerID(),
                            __bpctx.conf().BIZPULSE_JNDI_NAME(),
                            BizPulseManagerHome.class);
		    BizPulseManagerHome c =
			(BizPulseManagerHome) home;
		    return c.create();		    

		} catch (NamingException esnf2) {
		    throw new BPEJBResource.LookupError(esnf2);
		} catch (CreateException ec2) {
		    throw new BPEJBResource.LookupError(ec2);
		} catch (RemoteException er2) {
		    throw new BPEJBResource.LookupError(er2);
		}
	    }

		public MessagePublisher getMessagePublisherRef()
			throws BPEJBResource.LookupError {

			// Unlike getBizPulseRef, any Exception is wrapped in LookupError here.
			try {
                SBMHomeFactory homeFactory = SBMHomeFactory.self();
                Object home = homeFactory.lookupHome(
                			locator.getAppServerID(),
                			__bpctx.conf().MESSAGEPUBLISHER_JNDI_NAME(),
                			MessagePublisherHome.class);
                MessagePublisherHome c = (MessagePublisherHome) home;
	        	return c.create();
			} catch( Exception e ) {
				throw new BPEJBResource.LookupError( e );
			}
		}
    
		public BPServiceLocal getBPServiceRef()
			throws BPEJBResource.LookupError {
        
			try {
            	SBMHomeFactory homeFactory = SBMHomeFactory.self();
            	// The local home is found by its interface class alone, with no app server ID or
            	// JNDI name.
            	Object home = homeFactory.lookupLocalHome( BPServiceLocalHome.class );
            	BPServiceLocalHome c = (BPServiceLocalHome) home;
        
	        	return c.create();
			} catch( Exception e ) {
				throw new BPEJBResource.LookupError( e );
			}
		}

		public UserTransaction getUserTransaction()
			throws BPEJBResource.LookupError {
            try {
                return locator.getUserTransaction();
            } catch (NamingException ne) {
				throw new BPEJBResource.LookupError( ne );
			}
		}

	public BPResource.Sequence createSequence(
	    String dataSourceKey, String tableSeq, String tablePCSeq)
	    throws BSValue.EvalException
	{
	    // The incoming key is a property name, not a data source name; its value is what the
	    // sequence uses.
	    dataSourceKey = locator.getProperty(dataSourceKey);
	    return new SBMSequence(dataSourceKey, tableSeq, tablePCSeq);
	}

	public void close() throws BSValue.EvalException {
		// Each closeSequence call catches its own exceptions, so one failing sequence does not
		// stop the rest; "msgID" is the sequence BizPulseCommon.getNextMessageID creates.
		try {
			__bpctx.debug("SBMServiceLocatorImpl.close(): before calling close() on all sequences");
			
			closeSequence("destinationID");
			closeSequence("msgID");
			closeSequence("ieID");
			closeSequence("objID");
			closeSequence("envdeclID");
			closeSequence("bpinstID");
			closeSequence("bpclsID");
			closeSequence("ruleID");
			closeSequence("siID");
			closeSequence("ipID");

			__bpctx.debug("SBMServiceLocatorImpl.close(): after calling close() on all sequences");
		} catch (Exception e) {}
        
		__bpctx.debug("SBMServiceLocatorImpl.close(): before calling SBMControl.unregister()");
		// Runs after the sequence list whatever happened to the sequences.
		SBMControl.unregister( "BizPulse" );
		__bpctx.debug("SBMServiceLocatorImpl.close(): after calling SBMControl.unregister()");
	}
	 
	 /**
	  * Stops the sequence looked up by name; any exception is ignored, so closing is best effort.
	  */
	 public void closeSequence(String sequenceName) {
		 try {
			__bpctx.debug("SBMServiceLocatorImpl.close(): before calling close() on sequence " + sequenceName);
			
			Sequence.getSequenceObject(sequenceName).stopSequence();
			
			__bpctx.debug("SBMServiceLocatorImpl.close(): after calling close() on sequence " + sequenceName);
		 } catch (Exception e) {
		 }
	 }

	/**
	 * Private, so only the enclosing factory's create() can build a locator.
	 */
	private SBMServiceLocator() {
	    locator = ServiceLocator.self();
	}

	/**
	 * Adapts the SBM sequence to BPResource.Sequence, turning its failures into DBError.
	 */
	private static class SBMSequence implements BPResource.Sequence {
	    private com.pelvinor.sbm.util.Sequence seq;

	    public SBMSequence(String dS, String tableSeq, String tablePCSeq)
		throws BSValue.EvalException {
		try {
			seq = new com.pelvinor.sbm.util.Sequence(
			    dS, tableSeq, tablePCSeq);
			// In cluster mode the sequence is switched to multi-server use before it hands out
			// numbers.
			if (__bpctx.conf().CLUSTER())
				seq.enableMultiServers();
		}
		catch (Exception e) {
		    throw new BSValue.DBError("BizPulse_ERR_238",
			"SBMSequence, error: {0}", e.getMessage());
		}
	    }

	    public long getNextNumber() throws BSValue.EvalException {
		try {
		    return seq.getNextNumber();
		}
		catch (Exception e) {
		    // Failures surface as DBError BizPulse_ERR_239 with the cause's message.
		    throw new BSValue.DBError("BizPulse_ERR_239",
			"getNextNumber, error: {0}", e.getMessage());
		}
	    }
	}
    }
}
