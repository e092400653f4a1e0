/*
 * Decodes strings that may be MIME quoted-printable or Base64 text. decode(String) tries
 * quoted-printable first, then Base64, and otherwise returns its input as is. Each actual decoding
 * streams the string's bytes through MimeUtility and reads the result back with FileUtil.
 */
package com.pelvinor.sbm.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.mail.internet.MimeUtility;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.net.QuotedPrintableCodec;

public class CodecUtil {

	private static final QuotedPrintableCodec QUOTED_PRINTABLE_DECODER = new QuotedPrintableCodec();
	
	public static final String QUOTED_PRINTABLE = "quoted-printable";
	public static final String BASE64 = "base64";

	public static boolean isBase64(String encStr) {
		if (encStr == null)
			return false;

		return Base64.isArrayByteBase64(encStr.getBytes());
	}

	public static boolean isQuotedPrintable(String encStr) {
		if (encStr == null)
			return false;

		try {
			// A trial decode is the only test, so any text whose '=' signs all start valid hex
			// pairs, including text with no '=' at all, counts as quoted-printable.
			QUOTED_PRINTABLE_DECODER.decode(encStr);
			return true;

		} catch (Exception e) {
			return false;
		}
	}

	public static String decodeQuotedPrintable(String encStr) {
		return decode(encStr, QUOTED_PRINTABLE);
	}
	
	public static String decodeBase64(String encStr) {
		return decode(encStr, BASE64);
	}

	private static String decode(String encStr, String encType) {
		// A null encStr throws here, outside the try; decode(String) never passes null, since both
		// checks reject it.
		byte[] encBytes = encStr.getBytes();
		String decText = null;

		InputStream encStream = new ByteArrayInputStream(encBytes);		
		InputStream decStream = null;

		try {
			decStream = MimeUtility.decode(encStream, encType);			
			decText = FileUtil.getString(decStream);

		} catch (Exception exception) {
			// decoding failed; null is returned

		} finally {
			FileUtil.close(encStream);
			FileUtil.close(decStream);
		}

		// Stays null when MimeUtility or FileUtil throws, because the catch swallows the failure.
		return decText;
	}

	public static String decode(String encStr) {
		if (CodecUtil.isQuotedPrintable(encStr))
			return CodecUtil.decodeQuotedPrintable(encStr);
		
		if (CodecUtil.isBase64(encStr)) 
			return CodecUtil.decodeBase64(encStr);
		
		return encStr;
	}

	public static void main(String[] args) {
		System.out.println(
				"Decoding Quoted Printable String " + 
				CodecUtil.decode("=73=61=76=76=69=6F=6E=2E=3D=33=32=3D=32=33=3D=32=33")
				);

		System.out.println(
				"Decoding Base64 String " + 
				CodecUtil.decode("c2F2dmlvbi49MzI9MjM9MjM=")
				);

		System.out.println(
				"Decoding Non Base64 String " + 
				CodecUtil.decode("example.232hl")
				);
	}
}
