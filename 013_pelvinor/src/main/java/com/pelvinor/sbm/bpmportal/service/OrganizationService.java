/*
 * Spring-managed organization service that gives static callers access to itself and guards every
 * lookup on the user realm. Spring calls setBeanFactory, which stores the factory in a static
 * field, and then afterPropertiesSet, which fails if no usable factory arrived. getInstance later
 * fetches the "organizationService" bean from that factory once and caches it. Each query method
 * first checks that PortalUtil's realm is a JDBCRealm and throws a portal exception otherwise,
 * then delegates to the injected UserManagementDao.
 */
package com.pelvinor.sbm.bpmportal.service;

import com.pelvinor.sbm.bpmportal.dao.UserManagementDao;
import com.pelvinor.sbm.bpmportal.domain.Group;
import com.pelvinor.sbm.bpmportal.domain.Organization;
import com.pelvinor.sbm.bpmportal.domain.Queue;
import com.pelvinor.sbm.bpmportal.domain.User;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.zalrador.userManager.JDBCRealm;
import com.zalrador.userManager.Realm;

import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

/**
 * The default implementation for organization services.
 */
public class OrganizationService implements IOrganizationService, InitializingBean,
	BeanFactoryAware {
	
	private UserManagementDao userManagementDao;
	/**
	 * This is static so that getInstance can reach it without an instance; the last qualifying
	 * factory passed to setBeanFactory wins.
	 */
	private static ConfigurableListableBeanFactory beanFactory ;
	private static IOrganizationService organizationService = null;
	
	public void setUserManagementDao(UserManagementDao userManagementDao) {
		this.userManagementDao = userManagementDao;
	}
	
	/**
	 * Factories of other types are ignored and leave the field as it was, which makes
	 * afterPropertiesSet fail if none qualified.
	 */
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		if (beanFactory instanceof ConfigurableListableBeanFactory) {
			OrganizationService.beanFactory = (ConfigurableListableBeanFactory)beanFactory ;
		}
	}
	
	public void afterPropertiesSet() {
		if(beanFactory == null) {
			throw PortalUtil.self().getExceptionService().
 			createException("BM_PW16088",	"OrganizationService.afterPropertiesSet()");
		}
	}	
	
	/**
	 * Looks the bean up lazily under a class lock with a second null check, so concurrent first
	 * calls fetch it once; calling this before setBeanFactory has stored a factory throws
	 * NullPointerException.
	 */
	public static IOrganizationService getInstance() {
		if(organizationService == null) {
			synchronized(OrganizationService.class) {
				if(organizationService == null) {
					organizationService =   (IOrganizationService)beanFactory.getBean("organizationService") ;			
				}
			}
		}
		return organizationService ;
	}

	/*
	 * @see com.pelvinor.sbm.bpmportal.service.IOrganizationService#getOrganizations()
	 */
	public List<Organization> getOrganizations() {
		// Organization data is served only when users live in a JDBC realm, and the same guard
		// precedes every DAO call below.
		if(!isJdbcRealm()) {
			throw PortalUtil.self().getExceptionService().
				createException("BM_PW16089",	"OrganizationService.getOrganizations()");
		}
		return this.userManagementDao.getOrganizations();
	}

	/*
	 * @see com.pelvinor.sbm.bpmportal.service.IOrganizationService#getOrganization(java.lang.String)
	 */
	public Organization getOrganization(String organizationName) {
		if(!isJdbcRealm()) {
			throw PortalUtil.self().getExceptionService().
				createException("BM_PW16089", 
						"OrganizationService.getOrganization(String organizationName)");
		}
		return this.userManagementDao.getOrganization(organizationName);
	}

	/*
	 * @see com.pelvinor.sbm.bpmportal.service.IOrganizationService#getUsers(java.lang.String)
	 */
	public List<User> getUsers(String organizationName) {
		if(!isJdbcRealm()) {
			throw PortalUtil.self().getExceptionService().
				createException("BM_PW16089", 
						"OrganizationService.getUsers(String organizationName)");
		}
		return this.userManagementDao.getUsers(organizationName);
	}

	/*
	 * @see com.pelvinor.sbm.bpmportal.service.IOrganizationService#getGroups(java.lang.String)
	 */
	public List<Group> getGroups(String organizationName) {
		if(!isJdbcRealm()) {
			throw PortalUtil.self().getExceptionService().
				createException("BM_PW16089", 
						"OrganizationService.getGroups(String organizationName)");
		}
		return this.userManagementDao.getGroups(organizationName);
	}

	/*
	 * @see com.pelvinor.sbm.bpmportal.service.IOrganizationService#getQueues(java.lang.String)
	 */
	public List<Queue> getQueues(String organizationName) {
		if(!isJdbcRealm()) {
			throw PortalUtil.self().getExceptionService().
				createException("BM_PW16089","OrganizationService.getQueues(String organizationName)");
		}
		return this.userManagementDao.getQueues(organizationName);
	}

	private boolean isJdbcRealm() {
		Realm r = PortalUtil.self().getRealm();
		// A null realm is not a JDBCRealm, so it yields false.
		return (r instanceof JDBCRealm)? true : false;
	}	
}
