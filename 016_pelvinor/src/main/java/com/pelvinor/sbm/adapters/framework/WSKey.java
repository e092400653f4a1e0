package com.pelvinor.sbm.adapters.framework;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Hashtable;

import java.util.Base64;

/**
 * <P>This class will be used to generate a Key out of Process Template/Flight Info
 *
 */
public class WSKey {
    /**
     * The <code>String</code> representing the encoding algorithm.
     */
    public static final String DEFAULT_ALGORITHM = "MD5";

    /**
     * This a fixed key for holding the GeneratedKey in the <BR>Hashtable</BR>
     */
    public static final String KEY = "WSKEY";

    /**
     * Default keys used to generate the key
     */
    private static final String[] keys = {"ProcessTemplateName", "PrivateWebAppName", "WorkstepName", "ProcessType"};
    /**
     * <BR>hashTable</BR> holding the values for the key
     */
    private Hashtable data = new Hashtable();
    /**
     * <BR>key</BR> padding
     */
    private boolean padding = false;

    /**
     * WSKey mandatory constructor.
     */
    public WSKey() {
    }

    /**
     * Constructs a WSKey object.
     *
     * @param data Hashtable containing the values to generate a Key
     */
    public WSKey(Hashtable data) {
        this.data = data;
    }
    /**
     * Constructs a WSKey object with padding on or off.
     * @param padding the br> boolean </BR> to decide whether the key should be padded
     */
    public WSKey(final boolean padding) {
        this.padding = padding;
    }
    /**
     * Constructs a WSKey object with padding on or off.
     * @param data Hashtable containing the values to generate a Key
     * @param padding the <BR>boolean</BR> to decide whether the key should be padded
     */

    public WSKey(final Hashtable data, final boolean padding) {
        this.data = data;
        this.padding = padding;
    }

    /**
     * This method generates a unique Key for a Process Template/flight/type
     * using Message Digester algorithm
     *
     * @return An encoded Key for the Process Template and flight/type
     * @exception IOException io error
     * @exception NoSuchAlgorithmException algorithm wrong
     */
    public String generateKey()
            throws IOException, NoSuchAlgorithmException {
        return generateKey(keys);
    }

    /**
     *
     * @param algorithm used to generate the Key
     * @return Encoded WS Key
     * @throws IOException io error
     * @throws NoSuchAlgorithmException algorithm wrong
     */
    public String generateKey(final String   algorithm)
            throws IOException, NoSuchAlgorithmException {
        try{
            // The provider is null, so no NoSuchProviderException can occur here; the catch only
            // satisfies the checked signature.
            return generateKey(keys, algorithm, null);
        }catch(NoSuchProviderException nspe){
        }
        return null;
    }

    /**
     *
     * @param algorithm used to generate the Key
     * @param provider the provider
     * @throws IOException io error
     * @throws NoSuchAlgorithmException algorithm wrong
     * @throws NoSuchProviderException norovider
     * @return Encoded WS Key
     */
    public String generateKey(final String   algorithm, final String  provider)
                throws IOException, NoSuchAlgorithmException, NoSuchProviderException {
        return generateKey(keys, algorithm, provider);
    }

    /**
     * This method generates a unique Key for a Process Template/flight/type
     * using Message Digester algorithm
     *
     * @return An encoded Key for the Process Template and flight/type
     * @exception IOException io error
     * @exception NoSuchAlgorithmException algorithm wrong
     */
    public String generateKey(final String[]   keys)
            throws IOException, NoSuchAlgorithmException {
        try{
            return generateKey(keys, DEFAULT_ALGORITHM, (String)null);
        }catch(NoSuchProviderException nspe){
        }
        return null;
    }

    /**
     *
     * @param algorithm used to generate the Key
     * @return Encoded WS Key
     * @throws IOException io error
     * @throws NoSuchAlgorithmException algorithm wrong
     */
    public String generateKey(final String[]  keys, final String   algorithm)
            throws IOException, NoSuchAlgorithmException {
        try{
            return generateKey(keys, algorithm, null);
        }catch(NoSuchProviderException nspe){
        }
        return null;
    }

    /**
     *
     * @param algorithm used to generate the Key
     * @param provider the provider
     * @throws IOException io error
     * @throws NoSuchAlgorithmException algorithm wrong
     * @return Encoded WS Key
     */
   public String generateKey(final String[]  keys, final String   algorithm, final String provider)
                throws IOException, NoSuchAlgorithmException, NoSuchProviderException {
       // Key is already generated
        if(data.get(KEY) != null){
            // A key already stored under WSKEY in data wins over the keys, algorithm and padding
            // arguments.
            return data.get(KEY).toString();
        }

        //format the input string
        ByteArrayOutputStream bo = new ByteArrayOutputStream(127);
        MessageDigest md = null;
        if(provider != null)
            md = MessageDigest.getInstance(algorithm, provider);
        else
            md = MessageDigest.getInstance(algorithm);
        DigestOutputStream dout = new DigestOutputStream(bo, md);
        // The ObjectOutputStream header also passes through the digest stream, so it is part of
        // every hash; keys depend on the Java serialization format, not only on the raw text.
        ObjectOutputStream so = new ObjectOutputStream(dout);

        for (int i = 0; i < keys.length; i++) {
            Object data1 = data.get(keys[i]);

            // A missing entry hashes like an empty string, so both give the same key.
            if (data1 == null)
            	data1 = "";
            // new String gives each value its own object; otherwise identical instances, such as
            // the "" literal used for two missing entries, would be written as a back-reference
            // handle instead of the full string, and different bytes would be hashed.
            so.writeObject(new String(data1.toString()));
        }
        // Pushes buffered block data into the digest stream before the digest is taken.
        so.flush();

        //generate the hash code
        byte[] digest = md.digest();
        Base64.Encoder encoder = Base64.getEncoder();
        // MD5 gives 16 bytes, which encode to 24 characters ending in "=="; without padding the
        // key is 22 characters.
        String encodedKey = encoder.encodeToString(digest);
        if(padding)
            return encodedKey;
        // '=' appears in Base64 output only as padding, so cutting at the first one removes just
        // the padding.
        int index = encodedKey.indexOf("=");
        // digests whose encoding has no padding are returned as they are
        if(index < 0)
            return encodedKey;
        return encodedKey.substring(0, index);
    }
    public String generateSimpleKey() {
        return generateSimpleKey(keys);
    }

    /**
     * Non-digest variant: one long built from each value's hashCode, printed in base 36 (digits
     * and a to z). A stored WSKEY value also wins here.
     */
    public String generateSimpleKey(final String[] keys) {
        if(data.get(KEY) != null){
            return data.get(KEY).toString();
        }
        long key = 0L;
        for(int i = 0; i < keys.length; i++) {
            Object data1 = data.get(keys[i]);
            if (data1 == null) {
                data1 = "";
            }
            // Shifts bind tighter than ^, so this is (key << 15) ^ (key >> 49) ^ hashCode; the
            // order of the keys changes the result.
            key = key << 15 ^ key >> 49 ^ data1.hashCode();
        }
        String  result = Long.toString(Math.abs(key), 36);
        return result;
    }
}
