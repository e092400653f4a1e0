package com.pelvinor.sbm.util;

import java.util.Objects;
import java.util.Properties;

/**
 * <pre>
 * This class is HELPER class for server-config.xml. 
 * It contains various informations about different applications (like webapp1 ,webapp2)
 * e.g. ServerName, ServerAlias, root superUser name, superUser password etc.
 * </pre>
 */
public class ServerInfo  {

	/**
	 * Name and alias are fixed at construction, and alias alone is the identity used by equals and
	 * hashCode.
	 */
	private final String name;				// name of the server	
	private final String alias;				// alias of the server
	
	/**
	 * The remaining fields are filled in by ServerConfig, in the same package, after construction.
	 */
	protected String url;					// URL of the server to connect
	protected String superUserName;			// root user name for server
	protected String superUserPassword;		// root user password

	protected String description;			// Description of the server to connect
	
	protected String category;				// Category of the server to connect
	
	protected Properties properties;		// Custom properties for the server (e.g. Agent host, port in case of Actional)
	
	
	/**
	 * Constructor.
	 *
	 * @param serverName
	 * @param alias
	 */
	public ServerInfo(String serverName, String alias) {
		name = serverName;
		this.alias = alias;
	}
	
	
	/**
	 * Gets name of server.
	 * @return String
	 */
	public String getName() {
		
		return name;
	}
	
	/**
	 * Gets alias name of the server.
	 * @return String
	 */
	public String getAlias() {
		
		return alias;
	}
	
	/**
	 * Gets super user name of the server.
	 * @return String
	 */
	public String getSuperUserName() {
		
		return superUserName;
	}
	
	/**
	 * Gets super user password of the server.
	 * @return String
	 */	
	public String getSuperUserPassword() {
		
		return superUserPassword;
	}
	
	/**
	 * Gets description of the server.
	 * @return String
	 */
	public String getDescription() {
		
		return description;
	}


	/**
	 * Gets category of the server.
	 * @return String
	 */
	public String getCategory() {
		
		return category;
	}
	
	
	/**
	 * Gets URL of the server.
	 * @return String
	 */
	public String getURL() {
		
		return url;
	}
	
	
	/**
	 * Gets custom properties of the server.
	 * @return Properties
	 */
	public Properties getProperties() {
		
		return properties;
	}

	
	/*
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object givenObject) {
					
	    if ( ! (givenObject instanceof ServerInfo) )
	    	return false;

	    // Object is of ServerInfo type, so downcast to ServerInfo and compare the aliases
		ServerInfo givenInfo = (ServerInfo)givenObject;

		// Two ServerInfo objects are equal only when their aliases match. An object with a null
		// alias never equals anything, not even itself.
		if (this.alias != null &&
			this.alias.equals(givenInfo.alias))
			return true;
		else
			return false;
	  }

	
	/**
	 * Returns hashcode of the server object.
	 */
	@Override	
	public int hashCode() {
		
		// Matches equals by using the alias only; a null alias hashes to 0.
		return Objects.hashCode(alias);		
	}
	
	
	/*
	 * @see Object#toString
	 */
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("\nServerInfo: ")
        .append("\n\tName: ").append(this.name).append("\n\tAlias: ").append(this.alias)
        .append("\n\tURL: ").append(this.url).append("\n\tSuperUserName: ").append(this.superUserName)
        .append("\n\tSuperUserPassword: ").append(this.superUserPassword == null ? null : "****")
        .append("\n\tDescription: ").append(this.description)
        .append("\n\tCategory: ").append(this.category)
        .append("\n\tProperties: ").append(this.properties);
		
		return sb.toString();
	}	
}
