package com.pelvinor.sbm.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.mail.internet.MimeUtility;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.net.QuotedPrintableCodec;

public class CodecUtil {
    
    private static final QuotedPrintableCodec QUOTED_PRINTABLE_DECODER = new QuotedPrintableCodec();
    
    public static final String QUOTED_PRINTABLE = "quoted-printable";
    
    public static final String BASE64 = "base64";
    
    public static final String UTF8 = "UTF-8";
    
    
    // examines the string param and returns true if it is in Base64 format
    public static boolean isBase64 (String encStr) {
        if (encStr == null) {
            return false;
        }
        
        return Base64.isArrayByteBase64(encStr.getBytes());
    }
    
    // examines the string param and returns true if it is in Quoted-Printable format
    public static boolean isQuotedPrintable (String encStr) {
        if (encStr == null) {
            return false;
        }
        
        try {
            // a successful trial decode means the string is quoted-printable
            QUOTED_PRINTABLE_DECODER.decode(encStr);
            return true;
            
        } catch (Throwable th) {
            return false;
            
        }
    }
    
    // used to decode a quoted printable encoded string
    // returns null if throws exception
    public static String decodeQuotedPrintable (String encStr) {
        return decode(encStr, QUOTED_PRINTABLE);
    }
    
    // used to decode a base 64 encoded string
    // returns null if throws exception
    public static String decodeBase64 (String encStr) {
        return decode(encStr, BASE64);
    }
    
    // decode a given string using the encodeType specified
    // used by both quoted printable and base 64 decoders
    private static String decode (String encStr, String encType) {
        byte[] encBytes = encStr.getBytes();
        String decText = null;
        InputStream encStream = new ByteArrayInputStream(encBytes);
        InputStream decStream = null;
        
        try {
            decStream = MimeUtility.decode(encStream, encType);
            decText = FileUtil.getString(decStream);
            
        } catch (Throwable e) {
            // ignore
        } finally {
            FileUtil.close(encStream);
            FileUtil.close(decStream);
        }
        return decText;
    }
    
    // decode the given string according to its detected encoding;
    // returns the string unchanged if neither encoding applies
    public static String decode (String encStr) {
        if (isQuotedPrintable(encStr)) {
            return decodeQuotedPrintable(encStr);
        } else if (isBase64(encStr)) {
            return decodeBase64(encStr);
        } else {
            return encStr;
        }
    }
    
    public static String encodeUsingMD5Hex(String value){
        if(value == null || value.isEmpty()){
            throw new RuntimeException("CodecUtil.getMD5HexPassword(value) :Value should not be null or empty. ");
        }
        try{
            return DigestUtils.md5Hex(value);
        }catch(Throwable th){
            throw new RuntimeException("CodecUtil.getMD5HexPassword(value):Error occured while trying to get MD5 Hex value. ",th);
        }
    }
    
    public static String encodeUsingBase64(String value){
        if(value == null || value.isEmpty()){
            throw new RuntimeException("CodecUtil.encodeUsingBase64(value): Value should not be null or empty. ");
        }
        String encodedValue = null;
        try{
            encodedValue = new String(Base64.encodeBase64(value.getBytes(UTF8)));
        }catch(Throwable th){
            throw new RuntimeException("CodecUtil.encodeUsingBase64(value): Error occured while trying to get encoded base64 value. ",th);
        }
        return encodedValue;
    }
    
    public static void main (String args[]) {
        LoggerUtil.logSOP("Decoding Quoted Printable String " + decode("=73=61=76=76=69=6F=6E=2E=3D=33=32=3D=32=33=3D=32=33"));
        LoggerUtil.logSOP("Decoding Base64 String " + decode("c2F2dmlvbi49MzI9MjM9MjM="));
        LoggerUtil.logSOP("Decoding Non Base64 String " + decode("sample.232hl"));
    }
    
}
