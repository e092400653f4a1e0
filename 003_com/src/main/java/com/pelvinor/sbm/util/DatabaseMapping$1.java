/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.pelvinor.sbm.util;

class DatabaseMapping$1 {}
