package com.pelvinor.sbm.bpmportal.service;

import com.pelvinor.sbm.bpmportal.util.PSVException;

import java.util.ResourceBundle;

public interface IPSVService {
	//Get PSV xml for the process template
	public String getPTViewXML(String ptName) throws PSVException ;
	
	//Get PSV xml for the process template, given PSVID
	public String getPTViewXMLById(long psvId) throws PSVException ;
	
	//Get PSV xml for the process template, given PIID
	public String getPTViewXMLByPIID(long piId) throws PSVException ;
	
	/**
	 * Get PI information, given the template name and PI name.
	 */
	public String getPIInfoXMLUsingPIName(String ptName, String piName) throws PSVException;
	
	//Get PI information, given a piId
	public String getPIInfoXML(long piId) throws PSVException ;
	
	/**
	 * Get the PSV resource bundle as a string.
	 */
	public String getResourceBundleAsString() throws PSVException ;
	
	public ResourceBundle getPSVResourceBundle() throws PSVException;
	
	/**
	 * Get heat map XML for a PI and the selected user.
	 */
	public String getHeatMapXML(long piId, String selectedUser) throws PSVException;
	
	/**
	 * Get PSV events XML, given a piId.
	 */
	public String getPSVEventsXML(long piId) throws PSVException ;
}
