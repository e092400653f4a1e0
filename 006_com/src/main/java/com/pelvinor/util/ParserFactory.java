package com.pelvinor.util;

import org.xml.sax.Parser;

/**
 *  Very simple SAX Parser factory
 *
 */
public class ParserFactory
{

    /**
     *  Make default parser<br>
     *  Use system property <code>org.xml.sax.parser</code> to
     *  specify class name
     *
     *@return                   Parser implementation
     */
    public static Parser makeParser()
         throws ClassNotFoundException,
        IllegalAccessException,
        InstantiationException,
        NullPointerException,
        ClassCastException
    {
        // A missing property fails with an explicit NullPointerException rather than falling back
        // to any default parser.
        String className = System.getProperty("org.xml.sax.parser");
        if(className == null)
            throw new NullPointerException("No value for sax.parser property");
        else
            return makeParser(className);
    }

    /**
     *  Make parser using class name
     *
     *@param  className         implementation class name
     *@return                   Parser implementation
     */
    public static Parser makeParser(String className)
         throws ClassNotFoundException,
        IllegalAccessException,
        InstantiationException,
        ClassCastException
    {
        // The class must have an accessible no-argument constructor and implement
        // org.xml.sax.Parser. Otherwise this fails with one of the declared exceptions.
        return (Parser)Class.forName(className).newInstance();
    }
}
