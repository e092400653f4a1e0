package com.pelvinor.sbm.bizpulse.common.intf;

import java.io.Serializable;

/**
 * QualifiedModuleName specifies the fully qualified module name for
 * template, constant, UDO, formula, and etc. A QualifiedModuleName
 * is equal only to an instance of QualifiedModuleName having both
 * application name and module name attribute values equal
 * to that of this QualifiedModuleName.
 */
public class QualifiedModuleName implements Serializable{

    
    /**
     * This is one shared instance with public mutable fields. QualifiedName's one-part constructor
     * stores it, so assigning its fields changes every such name.
     */
    public static final QualifiedModuleName unspefied_module = new QualifiedModuleName();
    
    public String appName, moduleName;

    /**
     * The format is: appName::moduleName
     */
    public QualifiedModuleName ( String qmn ) {
        // Splits at the first "::" only. "a::m" gives app "a" and module "m", "a::m::x" gives
        // module "m::x", and "::m" gives app "" rather than null. A null argument throws
        // NullPointerException.
        int idx = qmn.indexOf( "::" );
        if ( idx < 0 ) {
            this.appName = null;
            this.moduleName = qmn;
        } else {
            this.appName = qmn.substring( 0, idx );
            this.moduleName = qmn.substring( idx + 2 );
        }
    }
    
    public QualifiedModuleName ( String appName, String moduleName ) {
        this.appName = appName;
        this.moduleName = moduleName;
    }
    
    /**
     * Construct an unspecified module name.
     */
    public QualifiedModuleName () {
        this.appName = null;
        this.moduleName = null;
    }

    /**
     * True iff. obj is an instance of QualifiedModuleName 
     * and both this and obj have the same appName and mouduleName.
     */
    public boolean equals ( Object obj ) {

        if ( !(obj instanceof QualifiedModuleName) ) return false;
        
        QualifiedModuleName qmn = (QualifiedModuleName)obj;
        
        // Fields are compared null-safely. Two names are equal only when each field is either null
        // in both or equal in both.
        if ( this.appName == null ) {
            if ( qmn.appName != null )
                return false;
            
            // this.appName == null
            if ( this.moduleName == null )
                return ( qmn.moduleName == null ) ? true : false;
            // this.moduleName != null
            if ( qmn.moduleName == null )
                return false;
            // this.moduleName != null, 
            // qmn.moduleName != null
            return this.moduleName.equals( qmn.moduleName );
        }
        // this.appName != null
        if ( this.moduleName == null ) {
            if ( qmn.moduleName != null )
                return false;
            
            // this.appName != null,
            // this.moduleName == null
            if ( this.appName == null )
                return ( qmn.appName == null ) ? true : false;
            
            // this.appName != null,
            // this.moduleName == null
            if ( qmn.appName == null )
                return false;
            
            // this.appName != null,
            // qmn.appName != null
            return this.appName.equals( qmn.appName );
        }
        // this.appName != null,
        // this.moduleName != null
        return this.appName.equals( qmn.appName ) && this.moduleName.equals( qmn.moduleName );
    }

	/**
	 * This is the sum of the field hashes, which stays consistent with equals. ("a","b") and
	 * ("b","a") collide, which is allowed.
	 */
	public int hashCode() {
		int hashCode = 0;
		if (appName != null) {
			hashCode += appName.hashCode();
		}

        if (moduleName != null) {
            hashCode+=moduleName.hashCode();
        }
        
        return hashCode;

	}


    /**
     * Return a copy of this qualified module name. 
     */
    public Object clone () {
        // Strings are immutable, so copying the references gives an independent copy.
        return new QualifiedModuleName( this.appName, this.moduleName );
    }

    public boolean is_undefined() {
        return ( appName == null && moduleName == null );
    }
    
    /**
     * @return the module name in the format: appName::moduleName, or just
     * moduleName when there is no application name
     */
    public String toString () {
        // This is not an exact inverse of the String constructor. An undefined name prints "" and
        // parses back with moduleName "", so is_undefined becomes false. App "a" with no module
        // prints "a::null".
        if ( this.appName == null ) {
            if ( this.moduleName == null )
                return "";
            return moduleName;
        } else
            return this.appName + "::" + this.moduleName;
    }
}
