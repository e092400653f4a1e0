/*
 * Constants for Key: primes and seed drive its signature, kmap permutes slots, KEYSIZE fixes
 * length.
 */
package com.zalrador.common.licensemanager;

public interface TDIKey {

	public static int[] primes = new int[] {3,5,7,11,17,37,47,67,97,107};
	public static int seed = 3;
	public static int[] kmap = new int[] {4,3,1,12,16,11,10,5,2,0,6,9,15,8,13,7,14,18,19,20,21,17};
	public static long CONST = 5179;
	public static int KEYSIZE = 22;

}
