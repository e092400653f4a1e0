/*
 * Local home for the process instance entity: creation from an attribute map, lookup by primary
 * key, by name or by process template, and a delete home method that takes a key.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.Collection;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface ProcessInstanceEBLocalHome extends EJBLocalHome
{

	ProcessInstanceEBLocal create(HashMap attributes) throws CreateException;

	ProcessInstanceEBLocal findByPrimaryKey(Long key) throws FinderException;

	ProcessInstanceEBLocal findByName(String name) throws FinderException;

	Collection findByProcessTemplate(long templateId) throws FinderException;

	void delete(Long pk) throws RemoveException;
}
