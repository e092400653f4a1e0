/*
 * Administrative operations on the workflow server, each run as a WFRoot.Call through the
 * inherited eval_api; connect turns the string the server returns into a WFSession.
 */
package BralaVik.jclass.ejb;

import BralaVik.jclass.WF;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.zalrador.BizLogic.Server.PAKException;

import java.rmi.RemoteException;

public class WFAdmin extends WFRoot implements WF.Admin {

    public void updateSession(final Object session) throws WF.WFException {
        // not applicable
    }

    /**
     * Only PAKException and RemoteException are turned into false; any other exception from getPAK
     * or checkConnection propagates to the caller.
     */
    public boolean checkConnection() throws WF.WFException {
        try {
            getPAK().checkConnection();
            return true;
        } catch (PAKException e) {
            return false;
        } catch (java.rmi.RemoteException e) {
            return false;
        }
    }

    public WF.Session connect(final String userID, final String password) throws WF.WFException {
        // The cast expects pak.connect to return a String, which is wrapped with the caller's
        // userID and password in a new WFSession.
        return new WFSession((String)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
            return pak.connect(userID, password);
        }}), userID, password);
    }

    public void resumeBizLogicServer(final String userName, final String passwd) throws WF.WFException {
        eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
            pak.resumeBizLogicServer(userName, passwd);
            return null;
        }});
    }

}
