package com.pelvinor.util.ejb;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.ejb.bizlogic.manager.BizLogicManagerHome;
import com.pelvinor.service.exception.ServiceException;
import com.pelvinor.service.jndi.JNDIService;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Category;

/**
 * Static-only factory: the private constructor keeps it from being instantiated.
 */
public class BizLogicManagerRemoteFactory
{
   private static Category log = Category.getInstance(BizLogicManagerRemoteFactory.class.getName());
   private static JNDIService jndiService = null;

   private BizLogicManagerRemoteFactory ()
   {
   	  super ();
   }

   /**
	* @return BizLogicManager
	* @exception ServiceException - if there is error while getting the JNDI service
	* @exception CreateException - if there is error while creating the Bean
	* @exception RemoteException - if there is error while making RMI call.
	*/
   public static BizLogicManager getBizLogicManager() throws ServiceException, CreateException, RemoteException
   {
   	   BizLogicManager bizLogicManagerRemote = null;
   	   try {
		   // The JNDIService is created on the first call and reused by later calls from this
		   // static field.
		   if(jndiService == null)
			   jndiService = new JNDIService();
	   }
	   catch(ServiceException SFExp) {
		   throw SFExp;
	   }

	   BizLogicManagerHome mgrhome = (BizLogicManagerHome)JNDIService.findHome("BizLogicManager");
	   log.debug("Found BLogicMgrHome");
	   // narrow turns the home's create() result into a BizLogicManager stub; every call creates a
	   // new remote bean.
	   bizLogicManagerRemote = (BizLogicManager)PortableRemoteObject.narrow(mgrhome.create(),BizLogicManager.class);
	   log.debug("RemoteObject Created Successfully");
	   return bizLogicManagerRemote;
   }

 }
