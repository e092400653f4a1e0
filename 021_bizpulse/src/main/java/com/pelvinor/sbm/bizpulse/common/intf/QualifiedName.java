/*
 * Holds a name with an optional application and module qualifier, parsed from or printed as
 * "::"-separated text. Parsing splits on the first two "::" occurrences: "a::m::f" gives app a,
 * module m and name f. "m::f" passes "m" to QualifiedModuleName(String) and keeps f as the name. A
 * bare "f" uses the shared unspecified module. Equality and hashing combine the module qualifier
 * with the name, and toString leaves the qualifier out when both of its parts are null.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import java.io.Serializable;
import java.util.List;

/**
 * This class specifies the fully qualified formula name in the format 
 * appName::modName::name.
 */
public class QualifiedName implements Serializable {
    /**
     * This field may point to the shared unspefied_module instance, so changing its fields would
     * affect every name that shares it.
     */
    public QualifiedModuleName qmn;
    public String name;
    
    /**
     * Specify an undefined qualified name.
     */
    public QualifiedName () {
        this.qmn = new QualifiedModuleName();
        this.name = null;
    }

    public QualifiedName ( QualifiedModuleName qmn, String name ) {
        this.qmn = qmn;
        this.name = name;
    }
    
    /**
     * The format is: appName::modName::name
     */
    public QualifiedName ( String name ) {
        int idx = name.indexOf( "::" );
        if ( idx < 0 ) {
            this.qmn = QualifiedModuleName.unspefied_module;
            this.name = name;
        } else {
            // The second search starts after the first separator, so with "a::m::f::g" idx is 1
            // and idx1 is 4, leaving "f::g" as the name.
            int idx1 = name.indexOf( "::", idx+2);
            if ( idx1 < 0 ) {
                // With one separator, "m::f" builds QualifiedModuleName("m"), which finds no "::"
                // and so sets app to null and module to m.
                this.qmn = new QualifiedModuleName( name.substring( 0, idx ) );
                this.name = name.substring( idx + 2 );
            } else {
                this.qmn = new QualifiedModuleName( name.substring( 0, idx ), 
                                                    name.substring( idx + 2, idx1 ) );
                this.name = name.substring( idx1 + 2);
            }
        }
    }
    
    public QualifiedName ( String app_name, String mod_name, String name ) {
        this.qmn = new QualifiedModuleName( app_name, mod_name );
        this.name = name;
    }

    public QualifiedName ( List names ) {
        // The list must hold at least three Strings, in the order app, module, name.
        this.qmn = new QualifiedModuleName( (String)names.get(0), (String)names.get(1) );
        this.name = (String)names.get(2);
    }
    
    
    public boolean is_name ( String name0 ) {
        // True only for an unqualified name equal to name0, and this.name must be non-null here.
        return this.qmn.is_undefined() && this.name.equals(name0);
    }

    public boolean equals ( Object obj ) {
        if ( !(obj instanceof QualifiedName ) )
            return false;
        QualifiedName qn = (QualifiedName)obj;
        return this.qmn.equals( qn.qmn )
                && ( this.name == null ? qn.name == null : this.name.equals( qn.name ) );
    }
    
	/**
	 * Sums the part hashes, so parts that are equal under equals give equal hashes.
	 */
	public int hashCode() {
		int hashCode=0;
        if (qmn!=null)   hashCode+=qmn.hashCode();
		if (name!=null)  hashCode+=name.hashCode();
        return hashCode;
	}
    
    public String toString () {
        // An unqualified name is returned alone and may be null.
        if ( this.qmn.is_undefined() )
            return this.name;
        return this.qmn.toString() + "::" + this.name;
    }
}
