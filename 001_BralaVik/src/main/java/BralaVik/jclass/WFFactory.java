/*
 * Routes creation of workflow sessions, process templates, process instances and workitems to one
 * pluggable WFFactoryInterface held in a static field. When this class is loaded, it first tries
 * to load the EJB WFRoot class by name, which runs that class's static initializers; if the class
 * is missing, the failure is only logged. Every factory method calls check_register before
 * delegating, so register must have supplied an implementation before any of them is used.
 */
package BralaVik.jclass;

import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

public class WFFactory {
    static private WFFactoryInterface factory;
    static {
       // Class.forName initializes the class it loads, so any static setup in WFRoot happens here;
       // on ClassNotFoundException the error is logged and factory stays null until register is
       // called.
       try {
           // default to EJB WF implementation
           Class.forName("BralaVik.jclass.ejb.WFRoot");
       } catch (ClassNotFoundException e) {
           __bpctx.error("BizPulse_ERR_554",
                         "cannot load WFRoot neither ejb nor rmi version",
                         e);
       }
    }


    /**
     * Replaces any earlier implementation; passing null makes every later factory call fail in
     * check_register.
     */
    static public void register(WFFactoryInterface f){
	factory = f;
    }

    static public void check_register() throws WF.WFException {
	if ( factory == null)
	    throw new WF.WFException("WFFactory implementation is not registered.");
    }

    static public WF.Session getDefaultSession() throws WF.WFException {
	check_register();
	return factory.getDefaultSession();
    }

    static public WF.Session createSession(String userID, String password, String data) throws WF.WFException {
	check_register();
	return factory.createSession(userID, password, data);
    }

    static public WF.ProcessTemplate createProcessTemplate(WF.Session session, String pName) throws WF.WFException {
	check_register();
	return factory.createProcessTemplate(session, pName);
    }
    static public WF.ProcessInstance createProcessInstance(WF.Session session, String piName) throws WF.WFException {
	check_register();
	return factory.createProcessInstance(session, piName);
    }
    static public WF.Workitem createWorkitem(WF.Session session, String wiName) throws WF.WFException {
	check_register();
	return factory.createWorkitem(session, wiName);
    }


    static public interface WFFactoryInterface {
	public WF.Session getDefaultSession() throws WF.WFException;

	public WF.Session createSession(String userID, String password, String data)
	    throws WF.WFException;

	public WF.ProcessTemplate createProcessTemplate(WF.Session session, String pName)
	    throws WF.WFException;

	public WF.ProcessInstance createProcessInstance(WF.Session session, String piName)
	    throws WF.WFException;

	public WF.Workitem createWorkitem(WF.Session session, String wiName)
	    throws WF.WFException;

    }
}
