package com.pelvinor.docservice;

import com.pelvinor.sbm.util.URLHexCoder;

import java.io.UnsupportedEncodingException;

/**
 * Names of the document store in the hex form the doclets decode (003's URLHexCoder).
 */
public class HexCoder {

	public static String encode(String s) {
		try {
			return URLHexCoder.encode(s);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decode(String s) {
		try {
			return URLHexCoder.decode(s);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
