/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

public class DocumentDSFactory
{
}
