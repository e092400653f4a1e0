/*
 * Accepts nodes exactly as DefaultFilter does, adding nothing.
 */
package com.pelvinor.sbm.adapters.framework.library;

public class DatasourceFilter extends DefaultFilter {

}
