package com.pelvinor.sbm.adapters.framework;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <p>
 * A simple mapper which builds its input and output maps from either
 * property or XML map data.</p>
 */
@Deprecated
public class           SimpleMapper
        implements     Mapper
{

// Constants -------------------------------------------------------------

    /**
     * Version constant.
     */
    public static final String  VERSION                 = "1.1" ;

    /**
     * Source constants.
     */
    public static final String  PARAM_VALUE             = "PARAM_VALUE" ;
    public static final String  PARAM_SOURCE            = "PARAM_SOURCE" ;
    public static final String  PARAM_TYPE              = "PARAM_TYPE" ;
    public static final String  PARAM_SOURCE_DATASLOT   = "DATASLOT" ;
    public static final String  PARAM_SOURCE_PARAMETER  = "PARAMETER" ;

    /**
     * Any type indicated as <data-type>_SERIALIZED_</data-type> within
     * a source document map (propertyset or XML) is deserialized from its
     * hex string form.
     */
    public static final String  SERIALIZED_TYPE         = "_SERIALIZED_" ;

    /**
     * The classes deserializeFromString (here and in GroupMapper) reads: the value types of dataslots and parameters
     * (plain Java values, calendars, URLs, the product's own classes).
     */
    static final ObjectInputFilter VALUE_CLASSES = ObjectInputFilter.Config.createFilter(
            "java.lang.*;java.util.**;java.math.*;java.sql.*;java.net.URL;sun.util.calendar.ZoneInfo;"
            + "com.zalrador.**;com.galletro.lang.**;com.pelvinor.**;!*" ) ;


    /**
     * XML nodes
     */
    public static final String  MAP_NODE                = "map" ;
    public static final String  VERSION_ATTRIBUTE       = "version" ;
    public static final String  PARAM_NODE              = "param" ;
    public static final String  NAME_ATTR               = "name" ;
    public static final String  TYPE_ATTR               = "type" ;
    public static final String  VALUE_ATTR              = "value" ;


// Private Variables -----------------------------------------------------

    private Hashtable           inputMap ;
    private Hashtable           outputMap ;


// Static Methods --------------------------------------------------------

    public static Hashtable buildMap ( byte[] map ) throws Exception
    {
        Object      inputSource  = null ;

        Document    xml ;

        try {
            xml = XPathTools.parse( new ByteArrayInputStream( map ) ) ;
        }
        catch ( Exception e ) {
            try {
                return loadPropertyMap( map ) ;
            }
            catch ( Exception e2 ) {
                throw new Exception( "Invalid map format." ) ;
            }
        }

        // got an XML map.  Try to parse it..

        try {
            return loadXMLMap( xml ) ;
        }
        catch ( Exception e ) {
            throw new Exception( "Invalid XML map: " + e + ": " + e.getMessage() ) ;
        }
    }


// Utility Methods -------------------------------------------------------

    /**
     *
     *   Generate Map
     *
     */
     private static Hashtable loadPropertyMap ( byte[] map ) throws Exception {

        Hashtable filteredMap = new Hashtable() ;

        // Load all of the properties

        Properties props = new Properties() ;
        props.load( new ByteArrayInputStream( map ) ) ;

        // Build the hashtable with the extracted properties

        int           nDx ;
        String        key ;
        String        value ;
        String        tempType ;
        Hashtable     fields ;

        for ( Enumeration e = props.propertyNames() ; e.hasMoreElements() ;  ) {
            key = (String)e.nextElement() ;

            fields = new Hashtable() ;
            filteredMap.put( key, fields ) ;

            value = props.getProperty( key ) ;

            // Extract the delimiter

            nDx = value.indexOf( ":" ) ;

            tempType = value.substring( 0, nDx ) ;
            fields.put( PARAM_TYPE, tempType ) ;

            // Set the source

            value = AdapterConfig.decode( value.substring( nDx + 1  ) ) ;	

            if ( value.startsWith( "@" ) ) {
                fields.put( PARAM_SOURCE, PARAM_SOURCE_DATASLOT ) ;
                value = value.substring( 1 ) ;
            }
            else if ( value.startsWith( "#" ) ) {
                fields.put( PARAM_SOURCE, PARAM_SOURCE_PARAMETER ) ;
                value = value.substring( 1 ) ;
            }
            else if ( value.startsWith( "\\" ) ) {
                fields.put( PARAM_SOURCE, "" ) ;
                value = value.substring( 1 ) ;
            }

            fields.put( PARAM_VALUE, value ) ;
        }

        return filteredMap ;
    }


    /**
     *
     *   Generate Map
     *
     */
     private static Hashtable loadXMLMap ( Document map ) throws Exception {

        Hashtable filteredMap = new Hashtable() ;

        Node      root = map.getDocumentElement() ;

        if ( !MAP_NODE.equals( root.getNodeName() ) ) {
            throw new Exception( "Unsupported XML map type: '" + root.getNodeName() + "'" ) ;
        }

        // Build the hashtable with the extracted properties

        Node           child ;
        NamedNodeMap   attrs ;

        for ( child = root.getFirstChild() ;  child != null ; child = child.getNextSibling() ) {
            if ( PARAM_NODE.equals( child.getNodeName() ) ) {
                attrs = child.getAttributes() ;

                Attr         nameAttr = (Attr)attrs.getNamedItem( NAME_ATTR ) ;

                if ( nameAttr == null || "".equals( nameAttr.getValue() ) ) {
                    throw new Exception( "Input map contains an attribute with no name." ) ;
                }

                String       paramName = nameAttr.getValue() ;

                Attr         typeAttr = (Attr)attrs.getNamedItem( TYPE_ATTR ) ;
                String       paramType = ( typeAttr == null || "".equals( typeAttr.getValue() ) ) ? "java.lang.String" : typeAttr.getValue() ;

                Attr         valueAttr = (Attr)attrs.getNamedItem( VALUE_ATTR ) ;
                String       paramValue = null ;

                if ( valueAttr == null ) {
                    // RHS of variable appears to be in text subnode of the parameter
                    // node.  However, there could be more than one text child node..  so
                    // if we find more than one, we'll concatenate all of them.

                    paramValue = "" ;
                    String       serializedValue = null ;

                    Node         child2 = child.getFirstChild() ;
                    for ( ;  child2 != null ; child2 = child2.getNextSibling() ) {
                        if ( child2.getNodeType() == Node.TEXT_NODE ) {
                            paramValue += AdapterConfig.decode( child2.getNodeValue() ) ;
                        }
                        else if ( child2.getNodeType() == Node.ELEMENT_NODE ) {
                            serializedValue = XPathTools.serializeXMLToString( child2 ) ;
                            break ;
                        }
                    }

                    if ( serializedValue != null ) {
                        paramValue = serializedValue ;
                    }
                }
                else {
                    paramValue = AdapterConfig.decode( ( valueAttr != null && !"".equals( valueAttr.getValue() ) ) ? valueAttr.getValue() : "" ) ;
                }

                // Create dataslot entry in filtered map hashtable

                Hashtable   filteredDataslot = new Hashtable() ;
                filteredMap.put( paramName, filteredDataslot ) ;

                filteredDataslot.put( PARAM_TYPE, paramType ) ;

                if ( paramValue.startsWith( "@" ) ) {
                    filteredDataslot.put( PARAM_SOURCE, PARAM_SOURCE_DATASLOT ) ;
                    paramValue = paramValue.substring( 1 ) ;
                }
                else if ( paramValue.startsWith( "#" ) ) {
                    filteredDataslot.put( PARAM_SOURCE, PARAM_SOURCE_PARAMETER ) ;
                    paramValue = paramValue.substring( 1 ) ;
                }
                else if ( paramValue.startsWith( "\\" ) ) {
                    filteredDataslot.put( PARAM_SOURCE, "" ) ;
                    paramValue = paramValue.substring( 1 ) ;
                }

                filteredDataslot.put( PARAM_VALUE, paramValue ) ;
            }
        }

        return filteredMap ;
    }


// Interface Methods -----------------------------------------------------

    public void setMapinfo ( Hashtable mapinfo ) throws Exception
    {
        try {
            inputMap = buildMap( (byte[])mapinfo.get( "INPUT_MAP" ) ) ;
            outputMap = buildMap( (byte[])mapinfo.get( "OUTPUT_MAP" ) ) ;
        }
        catch ( Exception e ) {
            throw new Exception( "Bad mapping data: " + e ) ;
        }
    }


    // mapIn and mapOut are executed using mapinfo provided from
    // setMapinfo


    // mapIn maps from complete dataslot set passed in (mostly from BizFlow)
    // to input parameters specified in input map.

    public Object mapIn ( Hashtable input ) throws Exception {
        try {
		// Remove all the "<NULL>" placeholder key/value pairs from input.

		if ( input != null ) {
			Object inputKey = null;
		    Object inputValue = null;
			
			for ( Enumeration e = input.keys() ; e.hasMoreElements() ; ) {
				inputKey = e.nextElement() ;
				inputValue = input.get( inputKey );
				
				if ( (inputValue instanceof String)	&& ("<NULL>".equals( (String)inputValue ))) {
					input.remove( inputKey );
				}	
            }
		}
		
        return map( input, inputMap ) ;	
        }
        catch ( Exception e ) {
            throw new Exception( "InputMap error: " + e ) ;
        }
    }


    // mapOut maps back from values returned in output param set
    // to names in complete dataslot set which will be set before
    // returning to BizFlow

    public Hashtable mapOut ( Object output ) throws Exception {
        try {
            return map( (Hashtable)output, outputMap ) ;
        }
        catch ( Exception e ) {
           throw new Exception( "OutputMap error: " + e ) ;
        }
    }



    // Mapper base class methods..

    // These methods allow for dynamic mapping, where the mapping source
    // is dependant upon the output destination and vice-versa.  This should
    // be especially useful in mapping XML structures..

    /**
     * Returns the name of the dataslot which is mapped to be an input to
     * the pluggable adapter.  Note that in some mappers which support hierarchical
     * structures, this may be a complex hierarchical name such as:
     *
     *      /APPLICATION_ORDERS/PERSONAL_DATA/LAST_NAME
     *
     * This method is used by potential adapter configurator's to map adapter parameters
     * to the BizFlow process dataslot values.
     *
     * Note: This method is typically called either before mapinfo is loaded into a mapper, or
     * is performed on a mapper setup uniquely to be used for dynamically figuring out mapping info.
     *
     * @return null if not dynamically determinable
     *   the mapped value itself if it has no source (input parameter is constant)
     *   "@" followed by the mapped value otherwise (see description)
     */
    public String getInputSource ( String parameterName ) throws Exception {
        String  source = "" ;
        String  value = "" ;
        String  type = "" ;

        try {
            value = (String)(((Hashtable)inputMap.get( parameterName )).get( PARAM_VALUE ) ) ;
            source = (String)(((Hashtable)inputMap.get( parameterName )).get( PARAM_SOURCE ) ) ;
            type = (String)(((Hashtable)inputMap.get( parameterName )).get( PARAM_TYPE ) ) ;

            // Prefix with "@" if a source is set, otherwise the
            // value is returned as is

            if ( source != null && !"".equals( source ) ) {
                source = "@" ;
            }
            else {
                source = "" ;
            }
        }
        catch ( Exception e ) {
            return null ;
        }

        return source + value ;
    }


    /**
     * Returns the name of the dataslot which is mapped to be an output from
     * the pluggable adapter based on the output parameter name.  Note that in
     * some mappers which support hierarchical structures, this may be a complex
     * hierarchical name such as:
     *
     *      /APPLICATION_ORDERS/PERSONAL_DATA/LAST_NAME
     *
     * This method is used by potential adapter configurator's to map adapter parameters
     * to the BizFlow process dataslot values.
     *
     * Note: This method is typically called either before mapinfo is loaded into a mapper, or
     * is performed on a mapper setup uniquely to be used for dynamically figuring out mapping info.
     *
     * @return null if not dynamically determinable
     *   "@" followed by the name of the dataslot (see description)
     */
    public String getOutputDestination ( String resultParam ) throws Exception {
        String          destination = null ;

        if ( resultParam == null ) {
            return null ;
        }

        String          key ;
        Hashtable       fields ;

        for ( Enumeration e = outputMap.keys() ; e.hasMoreElements() ; ) {
            key = (String)e.nextElement() ;

            fields = (Hashtable)outputMap.get( key ) ;

            if ( fields != null && resultParam.equals( (String)fields.get( PARAM_VALUE ) ) ) {
                destination = "@" + key ;
                break ;
            }
        }

        return destination ;
    }

    public String getOutputDestinationType ( String resultParam ) throws Exception {
        String          type = null ;

        if ( resultParam == null ) {
            return null ;
        }

        String          key ;
        Hashtable       fields ;

        for ( Enumeration e = outputMap.keys() ; e.hasMoreElements() ; ) {
            key = (String)e.nextElement() ;

            fields = (Hashtable)outputMap.get( key ) ;

            if ( fields != null && resultParam.equals( (String)fields.get( PARAM_VALUE ) ) ) {
                type = (String)fields.get( PARAM_TYPE ) ;
                break ;
            }
        }

        return type ;
    }


    /*
     * Map Method
     *
     */
    private Hashtable map ( Hashtable valuePlusDataTable, Hashtable mapTable ) throws Exception {
        Hashtable       lastMappedHash = new Hashtable() ;

        // Loop through activity params, get values

        String          key ;
        String          value ;
        String          source ;
        String          type ;

        for ( Enumeration e = mapTable.keys() ; e.hasMoreElements() ; ) {
            key = (String)e.nextElement() ;

            value = (String)( ((Hashtable)mapTable.get( key )).get( PARAM_VALUE ) ) ;
            source = (String)( ((Hashtable)mapTable.get( key )).get( PARAM_SOURCE ) ) ;
            type = (String)( ((Hashtable)mapTable.get( key )).get( PARAM_TYPE ) ) ;

            try {
                // Check to see if value exists.  If source = '' or
                // null, we don't attempt to get from process instance
                // dataslots.

                if ( ( value != null && !"".equals( value ) ) || "java.lang.String".equals( type ) ) {
                    if ( source != null && !"".equals( source ) ) {
                        if ( valuePlusDataTable != null ) {
                            lastMappedHash.put( key, convert( valuePlusDataTable.get( value ), type ) ) ;
                        }
                    }
                    else {
                        lastMappedHash.put( key, convert( value, type ) ) ;
                    }
                }
            }
            catch ( Exception ex ) {
                throw new Exception( "Error while mapping '" + value + "' to parameter '" + key + "': " + ex ) ;
            }
        }

        return lastMappedHash ;
    }


// Static Utility Methods ------------------------------------------------

    /**
     * For result mapping, RETURN_VALUE from output object may be either a
     * list of objects or single element.  this is handled by the list[] data
     * type.  e.g.  if data type is an Integer but is list[], then either an
     * array must be returned or a single integer
     *
     */
    public static Object convert ( Object source, String type, String name ) throws Exception
    {
        if ( source == null || type == null ) {
			// Replacing NULL with the placeholder value "<NULL>".
			return "<NULL>";
        }

        String        sourceType = source.getClass().getName() ;

        if ( name.startsWith( "RETURN_VALUE" ) &&
                isListDataType( type ) &&
                Integer.class.getName().equals( sourceType ) ) {
            // param name was RETURN_VALUE.. even if the return value is an
            // Integer, we will still allow list[] types as valid.
            return source ;
        }

        return convert( source, type ) ;
    }


    /**
     * Converts Java language basic data types (BigDecimal, Double, Integer, String)
     */
    public static Object convert ( Object source, String type ) throws Exception {

        if ( source == null || type == null ) {
			// Replacing NULL with the placeholder value "<NULL>".
			return "<NULL>";
        }

        String        sourceType = source.getClass().getName() ;

        if ( Object.class.getName().equals( type ) ) {
            return source ;
        }
        else if ( sourceType.equals( type ) ) {
            return source ;
        }
        else if ( SERIALIZED_TYPE.equals( type ) ) {
            // 'source' should be a stringified serialized value.  attempt to convert back
            // to original java object.

            return deserializeFromString( (String)source ) ;
        }

        // check for an array type..

        int index = type.indexOf( "[]" ) ;

        if ( index > 0 ) {
            return convertToArray( source, type.substring( 0, index ) ) ;
        }

        if ( java.util.Vector.class.getName().equals( type ) ||
                java.util.List.class.getName().equals( type ) ) {
            Vector  vectorOut = convertToVector( source ) ;
            if ( vectorOut != null ) {
                return vectorOut ;
            }
        }

        // convert map types to Map

        if ( source instanceof Map ) {
            return (Map) source ;
        }

        // If we have a vector as a 'source' variable, this is a list, but
        // it is a scalar object so we need to retrieve first row for conversion.
        // We assume that any output values from Framework 3/4 will be lists and if the
        // data type is to be a single object, then the list will only have one element.

        if ( source instanceof Vector ) {
            Vector        vector = (Vector)source ;
            if ( vector.size() > 0 ) {
                source = vector.elementAt( 0 ) ;
            }
            else {
                source = "" ;
            }
        }

        return( decode( encode( source ), encodeNumeric( source ), type ) ) ;
    }


    /**
     * Converts source variable to a java.lang.Vector object.  Arrays of objects or List
     * derived objects (ArrayList, Vector [already a Vector], etc.) are converted to Vector objects.
     * Other object types will throw an exception.
     *
     */
    private static Vector convertToVector ( Object source ) throws Exception {
        if ( source instanceof Vector ) {
            return (Vector) source ;
        }
        else if ( source instanceof Object[] ) {
            Vector        vector = new Vector() ;
            Object[]      array = (Object[])source ;

            for ( int i = 0 ; i < array.length ; i ++ ) {
                vector.add( array[ i ] ) ;
            }

            return vector ;
        }
        else if ( source instanceof java.util.List ) {
            Vector        vector = new Vector() ;
            vector.addAll( (java.util.List)source ) ;
            return vector ;
        }

        throw new Exception( "Cannot convert " + source.getClass().getName() + " to java.lang.Vector." ) ;
    }


    private static Object convertToArray ( Object source, String subType ) throws Exception {

        if ( source == null ) {
            return null ;
        }

        Vector          vector = null ;
        Object          array = null ;

        if ( source instanceof Vector ) {
            vector = (Vector) source ;
        }
        else {
            vector = convertToVector( source ) ;
        }
        if ( vector == null ) {
            return null ;
        }

        Class           subClass = Class.forName( subType ) ;

        array = java.lang.reflect.Array.newInstance( subClass, vector.size() ) ;

        for ( int i = 0 ; i < vector.size() ; i ++ ) {
            java.lang.reflect.Array.set( array, i, convert( vector.elementAt( i ), subType ) ) ;
        }

        return array ;
    }




    /*
     * Encoding and Decoding routines
     *
     */

    private static Object encode ( Object source ) {

        if ( source instanceof Date ) {
            return DateFormat.getDateTimeInstance( DateFormat.FULL, DateFormat.FULL ).format( (Date)source ) ;
        }

        return source.toString() ;
    }

    private static String encodeNumeric ( Object source ) {
        if ( source instanceof Date ) {
            return new Long( ((Date) source).getTime() ).toString() ;
        }
        else if ( source instanceof Boolean ) {
            return ( ( ((Boolean) source).booleanValue() ) ? "1" : "0" ) ;
        }

        return source.toString() ;
    }


    private static Timestamp getTime( String tss ) throws Exception {

        // First try built-in formatting

        try {
            return Timestamp.valueOf( tss ) ;
        }
        catch ( Exception e0 ) {
            // fall through to next closest
        }

        // That failed, now try the locale date/time formats..

        int[]       styles = { DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM, DateFormat.SHORT } ;
        DateFormat  format ;

        for ( int j = 0 ; j < styles.length ; j ++ ) {
            for ( int i = 0 ; i < styles.length ; i ++ ) {
                try {
                    format = DateFormat.getDateTimeInstance( styles[ j ], styles[ i ] ) ;
                    return new Timestamp( format.parse( tss ).getTime() ) ;
                }
                catch ( Exception e1 ) {
                    // fall to next method of formatting
                }
            }
        }

        for ( int i = 0 ; i < styles.length ; i ++ ) {
            try {
                format = DateFormat.getDateInstance( styles[ i ] ) ;
                return new Timestamp( format.parse( tss ).getTime() )  ;
            }
            catch ( Exception e2 ) {
                // fall to next method of formatting
            }
        }

        // Next check to see if we have JS 1904 or Excel numeric data..

        try {
            return getExcelTime( new Double( tss ) ) ;
        }
        catch ( Exception e2 ) {
            // fall to next method of formatting
        }

        // throw exception

        throw new Exception( "Cannot parse date format: '" + tss + "'" ) ;
    }



      // Microsoft Excel DateTime data type ( or JScript 1904 date ) support;
      // detects and converts dates in Excel format to Date.

      private static Timestamp getExcelTime( Double excelTime )  throws Exception {
        long ldate = (long) ( excelTime.doubleValue() * 8.64E07 ) -
                     TimeZone.getDefault().getRawOffset() - 2209161600000L ;
        return new Timestamp( ldate ) ;
    }


    private static Object decode ( Object source, String alternateSource, String type )
            throws Exception
    {
        String        parameterString = (String)source ;

        if ( java.lang.String.class.getName().equals( type ) ) {
            return parameterString ;
        }
        else if ( java.lang.Long.class.getName().equals( type ) ) {
            return new Long( new Double( alternateSource ).longValue() ) ;
        }
        else if ( java.lang.Integer.class.getName().equals( type ) ) {
            return new Integer( new Double( alternateSource ).intValue() ) ;
        }
        else if ( java.lang.Double.class.getName().equals( type ) ) {
            return new Double( alternateSource ) ;
        }
        else if ( java.lang.Float.class.getName().equals( type ) ) {
            return new Float( alternateSource ) ;
        }
        else if ( BigDecimal.class.getName().equals( type ) ) {
            return new BigDecimal( alternateSource ) ;
        }
        else if ( Timestamp.class.getName().equals( type ) ) {
            return getTime( parameterString ) ;
        }
        else if ( Boolean.class.getName().equals( type ) ) {
			if ( "true".equalsIgnoreCase( parameterString ) ) {
				return new Boolean( true );
			}
			else {
				try {
					return new Boolean( new Double( parameterString ).doubleValue() > 0 ) ;
				} catch( Exception ex ) {
					return new Boolean( false ) ;
				}
			}
        }

        // don't know how to convert to this data type

        throw new Exception( "Cannot convert " + source.getClass().getName() + " to " + type ) ;
    }


// General Util Methods --------------------------------------------------

    /**
     * This is not used for mapping but can be used by custom mappers to
     * store the serialized values in some format of your choice.  For use with
     * custom mappers, there is a special serialized data type which will instruct
     * the mapper to store the serialized value as a string and to deserialize it
     * when the argument is retrieved.  Any maps templates which have defined type
     * of _SERIALIZED_ will instruct any other mapper used to leave the value in a
     * string format.
     * <p>
     * This method is provided here to ensure that all mapper impls which produce
     * serialized files will use the same format.
     *
     */
    public static String serializeToString ( Object obj ) throws Exception {
        ByteArrayOutputStream   out = new ByteArrayOutputStream() ;
        ObjectOutputStream      jout = new ObjectOutputStream( out ) ;
        jout.writeObject( obj ) ;

        // Serialized objects are stored as hex strings..

        return hexEncode( out.toByteArray() ) ;
    }

    /**
     * This is the opposite of the serializeToString() method above, used to
     * retrieve the original serialized value.
     *
     */
    public static Object deserializeFromString ( String serializedString ) throws Exception {
        // Serialized objects are stored as hex strings..

        byte[]                  serialized = hexDecode( serializedString ) ;
        ByteArrayInputStream    in = new ByteArrayInputStream( serialized ) ;
        ObjectInputStream       jin = new ObjectInputStream( in ) ;
        jin.setObjectInputFilter( VALUE_CLASSES ) ;

        return jin.readObject() ;
    }

    /**
     * Saves an array of bytes into a string of hex 0-9A-F.
     *
     */
    static String hexEncode ( byte[] bv ) throws Exception {

        char          ch ;
        StringBuffer  sb = new StringBuffer() ;

        // offset from lower case to upper case letters
        int           ca = ( (int) 'a' - 'A' ) ;

        for ( int i = 0 ; i < bv.length ; i ++ ) {
            ch = Character.forDigit( ( bv[ i ] >> 4 ) & 0x0f, 16 ) ;

            if ( Character.isLetter( ch ) ) {
                ch -= ca ;
            }

            sb.append( ch ) ;

            ch = Character.forDigit( bv[ i ] & 0x0f, 16 ) ;

            if ( Character.isLetter( ch ) ) {
                ch -= ca ;
            }

            sb.append( ch ) ;
        }

        return sb.toString() ;
    }

    /**
     * Load a string as an array of bytes..
     *
     */
    static byte[] hexDecode ( String data ) throws Exception {

        if ( data == null )
            return null ;

        int           length = data.length() ;

        if ( length < 2 ) {
            return null ;
        }

        byte[]        bv = new byte[ length / 2 ] ;
        int           k = 0 ;

        for ( int i = 0 ; i < length ; i += 2 ) {
            bv[ k ++ ] = (byte) Integer.parseInt( data.substring( i, i + 2 ), 16 ) ;
        }

        return bv ;
    }




    /**
     * Returns true if type string refers to a data type that is
     * a List.
     *
     */
    public static boolean isListDataType( String typeStr ) {

        Class       klass = null ;

        try {
            klass = Class.forName( typeStr ) ;
        }
        catch ( ClassNotFoundException e ) {
            return false ;
        }

        if ( java.util.List.class.isAssignableFrom( klass ) ) {
            return true ;
        }

        return false ;
    }


    /*
     * Returns true if the object type given represents a generic
     * java.lang.Object type.
     *
     */
    public static boolean isObjectDataType( String typeStr ) {
        if ( typeStr != null && typeStr.equals( "java.lang.Object" ) ) {
            return true ;
        }

        return false ;
    }

}
