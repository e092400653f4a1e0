package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.config.SBMConfig;

import java.rmi.dgc.VMID;
import java.util.Random;
import java.util.UUID;

/**
 * 
 * This class is used to generate a unique identification for the entire BPM.
 * 
 */
public class UIDGenerator {
	
    private static final String PELVINOR_UID_PREFIX = "s";

    /**
     * Updates the server uid through {@link SBMConfig}.
     * 
     * @param overwrite if true a new uid is always generated, otherwise only when none exists
     * @return the server uid
     */
    public static String updateSUid(boolean overwrite) {
        String uid = null;
        if (overwrite) {
            // With overwrite, any stored uid is replaced even if it is valid.
            uid = getUid(PELVINOR_UID_PREFIX);
            SBMConfig.self().updateUid(uid);
            return uid;
        }

        uid = SBMConfig.self().getUid();
        //update the key if it does not exists
	    if (uid == null || "".equals(uid.trim())) {
	        uid = getUid(PELVINOR_UID_PREFIX);
	        SBMConfig.self().updateUid(uid);
	    }
        return uid;
    }

    /**
     * Used to generate a Unique ID with the passed value as prefix
     * 
     * 
     * @param prefix 
     *        Example:
     *        <li>For server the value will be 's'</li>
     * @return the generated uid with the prefix
     */
    public static String getUid(String prefix) {
        if (prefix == null || prefix.trim().length() == 0) {
            throw new RuntimeException("The passed Uid is either null or empty.");
        } 

        // The following operation will generate a random (version 4) uuid.
        //	8-4-4-4-12 hexadecimal digits(32 digits in total)
        // "f7b09ccf-9523-4818-a6d6-9d1b6a964fef"
        final String uuid = UUID.randomUUID().toString();

        // The following operation will generate a string representing a vmid.
        final String vmid = new VMID().toString();

        // The following operation will grab the nano seconds & generate random number based on that seed
        final long nanoTime = System.nanoTime();
        final long random = new Random(nanoTime).nextLong();

        final StringBuilder uidStr = new StringBuilder(uuid); 
        uidStr.append(vmid).append(nanoTime).append(random);

        // The combined UUID, VMID, time and random text collapses to one 32-bit hashCode, so only
        // 2^32 distinct values are possible.
        String uid = "" + uidStr.toString().hashCode(); 
        // Removes the minus sign, so -12345 becomes "n12345" and the uid holds only letters and
        // digits.
        uid = uid.replace("-", "n");
        // With prefix "s", the results look like "sn12345" or "s67890".
        uid = prefix + uid;

        return uid;
    }

    public static void main(String[] args) {
        updateSUid(false);
    }

}
