/*
 * Authenticates users into sessions that give access to the rules repository. The authenticator is
 * built once at class load from the factory class named in BizRulesConfig; if that fails, class
 * initialization throws and BRSession cannot be used. login checks the credentials through that
 * authenticator.
 */
package com.pelvinor.sbm.bizrules.service;

import com.pelvinor.sbm.bizrules.api.IBRRepositoryService;
import com.pelvinor.sbm.bizrules.api.acl.IAuthenticator;
import com.pelvinor.sbm.bizrules.exception.BRLoginFailureException;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.util.BMBootProps;

public class BRSession {

	private final String user;	
	private static final IAuthenticator auth;
	static{
		String authFactoryClassName = BizRulesConfig.self().getAuthFactoryClassName();
		try{
			Class authFactoryClass = Class.forName(authFactoryClassName);
			// The factory class needs a public no-argument constructor and must implement
			// IAuthenticator.IFactory.
			IAuthenticator.IFactory authFactory = (IAuthenticator.IFactory)authFactoryClass.newInstance();
			auth = authFactory.create();
			BizRulesConfig.info(BRSession.class, "instantiated IAuthenticator successfully: " + authFactoryClassName);
		}catch(Exception e){
			throw new RuntimeException(">> authFactory cannot be instantiated, className: " + authFactoryClassName);
		}
	}
	
	protected BRSession(String user){
		this.user = user;
	}
	
	
	
	public String getUser() {
		return user;
	}



	public IBRRepositoryService getRepository() throws BizRulesException{
		// Repository access is resolved by BRSessionService for this session.
		return BRSessionService.getRepository(this);
	}
	
	public static BRSession login(String user, String password) throws BRLoginFailureException{
		BizRulesConfig.info(BRSession.class, "login : user: " + user);		
		// A null password is rejected without consulting the authenticator.
		if (password != null && auth.authorize(user, password))
			return new BRSession(user);
		else throw new BRLoginFailureException(user);
	}
	
	@Deprecated
	public static BRSession login(){
		String user = BMBootProps.self().getUser();
		return new BRSession(user);
	}
	
	
}
