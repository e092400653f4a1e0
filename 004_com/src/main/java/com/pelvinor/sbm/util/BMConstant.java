/*
 * Holds string keys and a queue name used for notifications, plus three enums that map
 * case-insensitive text names to constants. Each enum stores a lowercase name for each constant
 * and has a static lookup. The lookup trims the input and compares it, ignoring case, with each
 * constant's name in declaration order. Null, blank or unmatched text gives null. DatabaseType
 * also passes its name to Database.getDefaultDBVersion to choose a database version.
 */
package com.pelvinor.sbm.util;

public class BMConstant {
	
	public static final String NOTIFICATION_ID_KEY = "notificationId";
	public static final String NOTIFICATION_ACTION_KEY = "notificationAction";
	public static final String NOTIFICATION_TYPE_KEY = "notificationType";
    public static final String NOTIFICATION_USER_KEY = "notificationUser";
    public static final String NOTIFICATION_TIMESTAMP_KEY = "notificationTimestamp";
    public static final String NOTIFICATION_DESTINATION_NAME = "jms/BMNotificationQueue";
    public static final String NOTIFICATION_CTX="notificationCtx";
	
	public enum NotificationType{
		ALERT("alert");
		/**
		 * The constructor always overwrites this initial value.
		 */
		private String type="alert";
		NotificationType(String type){
			this.type=type;
		}
		
		/**
		 * For example, " Alert " trims to "Alert" and matches ALERT. "alerts" matches nothing and
		 * gives null.
		 */
		public static NotificationType getType(String typeDesc){
			if(typeDesc == null || typeDesc.trim().length() == 0)
                return null;
			typeDesc = typeDesc.trim();
			
			for (NotificationType type : NotificationType.values()) {
                String desc = type.getName();
                if (desc.equalsIgnoreCase(typeDesc))
                    return type;
            }
			return null;
		}

		public String getName() {
            return this.type;
        }
		
	}
	
	public enum NotificationAction{
		NEW("new"),FORWARD("forward"),DELETE("delete");
		private String action="new";
		NotificationAction(String action){
			this.action=action;
		}
		
		public String getName(){
			return this.action;
		}
		
		/**
		 * For example, "FORWARD" gives FORWARD, while "fwd" and "  " give null.
		 */
		public static NotificationAction getAction(String actionDesc) {
			if (actionDesc == null || actionDesc.trim().length() == 0)
				return null;
			actionDesc = actionDesc.trim();
			for (NotificationAction action : NotificationAction.values()) {
				String desc = action.getName();
				if (desc.equalsIgnoreCase(actionDesc))
					return action;
			}
			return null;
		}
		
		/**
		 * Identity comparison is enough here because each enum constant is a single instance.
		 */
		public boolean isNew() {
			return this == NEW;
		}
		
		public boolean isDelete() {
			return this == DELETE;
		}
		
		public boolean isForward() {
			return this == FORWARD;
		}

	}

	/**
	 * Database types by their name in the settings (sbm.db.default); each maps to the default
	 * version of enums.Database.
	 */
	public enum DatabaseType{
		ORACLE("oracle"),MSSQLSERVER("mssqlserver"),IBMDB2("ibmdb2"),POSTGRESQL("postgresql");
		private String type;
		DatabaseType(String type){
			this.type=type;
		}
		
		public String getName(){
			return this.type;
		}
		
		public com.pelvinor.sbm.util.enums.Database getDatabase(){
			// The result depends wholly on what Database.getDefaultDBVersion returns for this
			// lowercase name.
			return com.pelvinor.sbm.util.enums.Database.getDefaultDBVersion(type);
		}
		
		/**
		 * Same lookup as NotificationType.getType; null, blank or unknown text gives null.
		 */
		public static DatabaseType getDatabaseType(String typeDesc) {
			if (typeDesc == null || typeDesc.trim().length() == 0)
				return null;
			typeDesc = typeDesc.trim();
			for (DatabaseType dbType : DatabaseType.values()) {
				if (dbType.getName().equalsIgnoreCase(typeDesc))
					return dbType;
			}
			return null;
		}
	}

}
