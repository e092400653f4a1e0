/*
 * Builds and reads 22-digit base-36 license keys. The field constructor packs the version, license
 * counts, a signature, country code, evaluation months and an OS byte into fixed digit slots
 * through constructKey. The byte constructor undoes the position permutation with unscramble, and
 * setLicenses unpacks the same slots and recomputes the signature to set isvalid. getKey returns
 * the permuted external form, and convertBytes and convertBytesReverse map digit values to and
 * from 0-9/A-Z characters. OScode is static, so every Key shares the OS code set last.
 */
package com.zalrador.common.licensemanager;

import java.util.Hashtable;

public class Key implements TDIKey {
	public static Hashtable monthlist = new Hashtable(12); 
	public static Hashtable platformcode = new Hashtable(16);
	public static Hashtable  versionlist = new Hashtable(16);
	public static Hashtable  majorVersionMap = new Hashtable(256);
	public static Hashtable  minorVersionMap = new Hashtable(256);
	/**
	 * OSName[i] pairs with OSMask[i]; lookups stop at the first match, so the repeated "SV"
	 * entries always resolve to index 13.
	 */
	public static String[] OSName = {"NT", "00", "98", "ME", "SO", "LX", "IX", "HP", "MC", 
							  		 "BE", "PS", "NI", "DC", "SV", "SV", "SV"};
	public static byte[] OSMask = {0x01, 0x03, 0x05, 0x07, 0x09, 0x0b, 0x0d, 0x0f, 0x11,
									 0x13, 0x15, 0x17, 0x19, 0x1b, 0x1d, 0x1f};

	/**
	 * The index in this array is the revision number ebmsver that feeds the signature; versionlist
	 * maps each string back to its index as text, e.g. "2.2" to "4".
	 */
	public static String[] revversionlist = new String[]{"1.0", "1.1", "1.2", "2.0", "2.2", "2.21", "3.0"};

	private int bslic = -1;			// #biz site licenses
	private int bmlic = -1;			// #biz manage licenses
	private int bllic = -1;			// #biz logic licenses
	private int bplic = -1;			// #biz pulse licenses
	private int ubmlic = -1;		// #ebm mobile licenses
	private int ebmsver = 0;
	private int majorVersion = 0; // major version number.
	private int minorVersion = 0; // minor version number
	private static String OScode = null;
	private int ccode = 0;
	private boolean oem = false;
	private String ebmsverstr= null;

	private boolean evaluation = true;
	private long signature = 0;
	/**
	 * 36^(22-17) = 36^5 = 60466176, the range of the five base-36 digits that hold the signature.
	 */
	private long modvalue = (long) Math.pow((double) 36, KEYSIZE-17);
	private byte[] key = null;
	private boolean isvalid = false;
	private int itype = 0;		// 0 for normal, 1 for evaluation;
	private int ndays = 0;		// valid for evaluation			

	static {
		for (int i = 0; i < revversionlist.length; i++)	
			versionlist.put(revversionlist[i], (new Integer(i)).toString());

		// intialize major version map.
		for (int i = 0; i < 256; i++) {
			// Identity maps from "0".."255" to the same text; a version part outside that range
			// gives null, and parseInt then throws NumberFormatException.
			majorVersionMap.put((new Integer(i)).toString(), (new Integer(i)).toString());
		}
		// initialize minor version map.
		for (int i = 0; i < 256; i++) {
			minorVersionMap.put((new Integer(i)).toString(), (new Integer(i)).toString());
		}

		OScode = null;
	}

	//Key constructor
	public Key (byte[] b) {
		// b must be in the permuted digit-value form that getKey returns and at least KEYSIZE
		// long; the fields and validity are decoded here.
		key = unscramble(b);	
		setLicenses();
	}

	public Key (int bslic, int bmlic, int bllic, int bplic, 
				int ubmlic, int ccode, String ebmsverstr, String OScode, 
				boolean evaluation, int ndays, boolean oem) {

		this.bslic = bslic;
		this.bmlic = bmlic;
		this.bllic = bllic;
		this.bplic = bplic;
		this.ubmlic = ubmlic;
		this.ccode = ccode;
		this.evaluation = evaluation;
		// Assigns the static field, which changes the OS code seen by every Key.
		Key.OScode = OScode;

		// EBM revison no. 
		this.ebmsverstr = ebmsverstr;
		// A version string absent from revversionlist gives null, so parseInt throws; "2.21"
		// yields ebmsver 5, major 2 from the first char and minor 21 from index 2 on.
		this.ebmsver = Integer.parseInt((String)versionlist.get(ebmsverstr));
		this.majorVersion = Integer.parseInt((String)majorVersionMap.get(ebmsverstr.substring(0,1)));
		this.minorVersion = Integer.parseInt((String)minorVersionMap.get(ebmsverstr.substring(2).trim()));
		this.isvalid = true;
		this.itype = 0;
		this.ndays = ndays;
		this.oem = oem;

		// The signature must exist before constructKey, which packs it into slots 12-16.
		signature = signature();
		key = constructKey();
	}

	public int getBizSiteLicenses() { return bslic; }
	public int getBizManageLicenses() { return bmlic; }
	public int getBizLogicLicenses() { return bllic; }
	public int getBizPulseLicenses() { return bplic; }
	public int getBizMobileLicenses() { return ubmlic; }
	public static String getOSCode() { return OScode; }
	public String getVersion() { return ebmsverstr;}
	public int getCountryCode() { return ccode; }
	
	public boolean isValid() { return isvalid; }
	public boolean isEvaluation() { return evaluation; }
	public boolean isOEM() { return oem; }
	public int getEvaluationDays() { return ndays; }

	/**
	 * Returns a new permuted array; the internal key stays in unscrambled slot order.
	 */
	public byte[] getKey() { return scramble(key); }

	public void setOSCode(String code) { OScode = code; }

	/**
	 * Compares unscrambled slots, and all 22 must match.
	 */
	public boolean equal(Key key) {
		for (int i = 0; i < 22; i++)
			if (this.key[i] != key.key[i])
				return false;
			
		return true;
	}

	// Chained hash of the license fields, reduced modulo 36^5
	private long signature() {
		// i indexes primes modulo 7 and advances twice per field, so only the first seven primes
		// take part.
		int i = seed;
		long S = CONST;
		long ss;
		long M = modvalue;

		// Field order is part of the key format; reordering or adding a field changes every
		// signature, and existing keys then fail validation.
		int[] v = new int[] {ebmsver, bslic, bmlic, bllic, bplic, ubmlic, ccode, ndays, (oem?1:0)};
			
		for (int j = 0; j < v.length; j++) {
			// Each round multiplies the field by one prime, adds the running value and multiplies
			// by the next; starting at i = 3 with ebmsver 6 gives (6*11 + 5179)*17 = 89165.
			ss = (v[j] * primes[i++%7] + S) * primes[i++%7];
			S = ss;
		}
	
		// Multiplying by primes[3] = 11 brings the evaluation flag into the signature.
		if (evaluation) {
			S *= primes[3];
		}

		long sig = S % M;
		i = 0;
		return sig;
	}

	/**
	 * Writes num as nbytes base-36 digits, least significant first, dropping higher digits; 100
	 * with 2 digits gives {28, 2}.
	 */
	private byte[] longToByte(long num, int nbytes) {
		byte[] b = new byte[nbytes];
		long x = num;

		for (int i = 0; i < nbytes; i++) {
			b[i] = (byte) (x % 36);
			x /= 36;
		}

		return b;
	}

	/**
	 * Inverse of longToByte, folding from the last digit toward index 0: {28, 2} gives 2*36 + 28 =
	 * 100.
	 */
	private long byteToLong(byte[] b) {
		long i = b[b.length-1];

		for (int j = 1; j < b.length; j++) {
			i = i*(long)36 + b[b.length-j-1];
		}

		return i;
	}

	private byte[] constructKey() {

		long[] var = new long[] {majorVersion, minorVersion, bllic, bplic, bslic, bmlic, ubmlic, signature, ccode};
		// The widths total 19 digits in slots 0-18, so bllic holds at most 35 and bslic 46655;
		// larger values lose their high digits.
		int[] siz = new int[] {1, 1, 1, 1, 3, 2, 3, 5, 2};
		byte[] k = new byte[KEYSIZE];
		int kpos = 0;

		for (int i = 0; i < var.length; i++) {
			byte[] b = longToByte(var[i], siz[i]);
			for (int j = 0; j < b.length; j++) {
				k[kpos++] = b[j];
			}
		}
	
		if (evaluation) {
			// Slot 19 holds whole months plus one, with 0 meaning a normal key; ndays 60 gives m =
			// 2 and digit 3, which setLicenses turns back into 30*(3-1) = 60.
			int m = ndays / 30;			// evaluation extended by ndays/30 months
			if ((ndays % 30) != 0)	// round up
				m++;

			k[kpos++] = (byte)(1 + m);		// (add 1 so 0 can be another option for normal use)
		}
		else 
			k[kpos++] = 0;

		// For non-OEM keys, 0x7e clears bits 0 and 7, e.g. 0x05 becomes 0x04; if no name matches,
		// slot 20 stays 0.
		for (int i = 0; i < OSName.length; i++) {
			if (OScode.equals(OSName[i])) {
				if (oem)
					k[kpos++] = OSMask[i];
				else {
					k[kpos++] = (byte)(OSMask[i] & 0x7e);
				}
				break;
			}
		}

		k[KEYSIZE-1] = 0;

		return k;
	}

	private void printKey() {

		for (int i = 0; i < key.length; i++) {
			if (key[i] > 9) {
				char b = (char) ((byte) 'A' + (key[i] - (byte)10));
			}
		}
	}

	/**
	 * Moves slot i to position kmap[i]; unscramble reads back through the same kmap and so
	 * restores slot order.
	 */
	private byte[] scramble(byte[] b) {
		byte[] out = new byte[KEYSIZE];
	
		for (int i = 0; i < KEYSIZE; i++) 
			out[kmap[i]] = b[i];
	
		return out;
	}

	private byte[] unscramble(byte[] b) {
		byte[] out = new byte[KEYSIZE];

		for (int i = 0; i < KEYSIZE; i++)
			out[i] = b[kmap[i]];

		return out;
	}

	private void setLicenses() {
		// The same widths as constructKey, plus one-digit slots for evaluation months, the OS byte
		// and the final slot, which falls to default.
		int[] siz = new int[] {1, 1, 1, 1, 3, 2, 3, 5, 2, 1, 1, 1};
	
		int kpos = 0;
		for (int i = 0; i < siz.length; i++) {
			byte[] b = new byte[siz[i]];
			for (int j = 0; j < siz[i]; j++) 
				b[j] = key[kpos++];
			long lv = byteToLong(b);

			switch (i) {
				case 0:
					majorVersion = (int) lv;
					break;
				case 1:
					minorVersion = (int) lv;
					// set revision number for EBM.  
					ebmsverstr = majorVersion + "." + minorVersion;
					// ebmsver keeps its prior value when the rebuilt string, e.g. "2.21", matches
					// no entry.
					for (int j = 0; j < revversionlist.length; j++) {
						if (revversionlist[j].equals(ebmsverstr))
							ebmsver = j;
					}
					break;
				case 2:
					bllic = (int) lv;
					break;
				case 3:
					bplic = (int) lv;
					break;
				case 4:
					bslic = (int) lv;
					break;
				case 5:
					bmlic = (int) lv;
					break;
				case 6:
					ubmlic = (int) lv;
					break;
				case 7:
					signature = lv;
					break;
				case 8:
					ccode = (int) lv;
					break;
				case 9:
					if (lv != 0) {
						evaluation = true;
						ndays = (int) (30*(lv-1));		// extended by lv months
					}
					else 	
						evaluation = false;
					break;
				case 10:
					// This holds exactly when bit 0 is set, the bit constructKey keeps only for
					// OEM keys.
					if ((lv | 1) == lv)
						oem = true;
					for (int j = 0; j < OSMask.length; j++)	{
						// Bit 7 is masked off before comparing with the OS masks.
						if (OSMask[j] == (byte) (lv&0x7f)) {
							OScode = OSName[j];
							break;
						}
					}
					break;
				default:
					break;
			}
		}
		// A key passes only when its decoded fields hash back to its decoded signature.
		if (signature() == signature)
			isvalid = true;
		else
			isvalid = false;
	}

	/**
	 * Converts in place and returns the same array: 0-9 become '0'-'9' and 10-35 become 'A'-'Z',
	 * e.g. 28 becomes 'S'.
	 */
	public static byte[] convertBytes(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			if (b[i] <= 9)
				b[i] = (byte)((byte)'0'+b[i]);
			else 
				b[i] = (byte)((byte)'A'+(b[i]-10));
		}

		return b;
	}

    /**
     * Reverses convertBytes in place: 'S' (83) gives 83 - 65 + 10 = 28; anything at or below '9'
     * counts as a digit.
     */
    public static byte[] convertBytesReverse(byte[] b) {
        for (int i = 0; i < b.length; i++) {
            if (b[i] <= (byte)'9')
                b[i] = (byte)(b[i] - (byte)'0');
            else
                b[i] = (byte)(b[i] - (byte)'A' + (byte)10);
        }

        return b;
    }
}
