package com.pelvinor.sbm.bpmportal.util;

import com.zalrador.userManager.User;

/**
 * Base for custom login; LoginServiceHandler builds subclasses through a (BMUserBean, request,
 * response) constructor.
 */
public abstract class LoginAbstract {

//if you want custom authentication , extend this abstarct class & implement
// mandatory methods


/**
 * @return
 */
public  abstract boolean doLogin();

/**
  * @return
  */
public abstract User authenticate();

}
