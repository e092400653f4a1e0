/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, turning text into UTF-8
 * bytes and cipher output into Base64. The key comes from generateKey, which by default derives it
 * from the built-in seed. initializeCiphers prepares one encryption and one decryption Cipher with
 * that key. Subclasses can replace generateKey and the init hook to supply another key.
 */
package com.pelvinor.sbm.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class PServiceImpl implements PServiceIntf {

  private static final String SEED = "SEED_PLACEHOLDER";
  private static final String SBM_ENCRYPT_ALGORITHM = "DES/ECB/PKCS5Padding";
  static final String SBM_KEY_GEN_ALGORITHM = "DES";
  static final String CHAR_ENCODING = StandardCharsets.UTF_8.name();
  private static final String ERR_SECRETKEY_NULL = "Secret Key is null";
  private static final Logger LOGGER = Logger.getLogger(PService.class.getName());

  private Cipher eCipher;
  private Cipher dCipher;
  /**
   * Cached by generateKey; protected so subclasses can fill it from their own source.
   */
  protected SecretKey key;
  private boolean debug = false;

  /**
   * Constructor PServiceImpl
   */
  public PServiceImpl() {
    init();
  }

  /**
   * method init()
   */
  protected void init() {
    initializeCiphers();
  }

  /**
   * Synchronized because both Cipher objects are shared by every call on this instance. Null or
   * blank input is returned unchanged, so encrypt(" ") gives " ".
   */
  public synchronized String encrypt(String pswd) {
    if (pswd == null || pswd.trim().length() == 0) {
      return pswd;
    }
    try {
      printDebug("Invoking internal encrypt() method", null);
      byte[] utf8 = pswd.getBytes(CHAR_ENCODING);
      byte[] enc = eCipher.doFinal(utf8);
      return java.util.Base64.getEncoder().encodeToString(enc);
    } catch (Throwable th) {
      // reset the encryption Cipher.
      try {
        // Re-initialising the cipher returns it to a fresh state for later calls; the original
        // error is then rethrown wrapped, so null is never returned.
        resetEncryptionCipher();
      } catch (Throwable e) {
        throwException(th, "resetEncryptionCipher(): failed");
      }
      throwException(th, "encrypt(): default method");
      return null;
    }
  }

  public synchronized String decrypt(String pswd) {
    if (pswd == null || pswd.trim().length() == 0) {
      return pswd;
    }
    try {
      printDebug("Invoking internal decrypt() method", null);
      // The MIME decoder skips line breaks and other non-Base64 characters, so wrapped Base64 text
      // still decodes.
      byte[] dec = java.util.Base64.getMimeDecoder().decode(pswd);
      byte[] utf8 = dCipher.doFinal(dec);
      return new String(utf8, CHAR_ENCODING);
    } catch (Throwable th) {
      // reset the decryption Cipher.
      try {
        resetDecryptionCipher();
      } catch (Throwable e) {
        throwException(th, "resetDecryptionCipher(): failed");
      }
      throwException(th, "decrypt(): default method");
      return null;
    }
  }

  protected SecretKey generateKey() {
    if (key == null) {
      try {
        // Create a DESKeySpec object using predefined Seed
        DESKeySpec pass = new DESKeySpec(getSeedAsBytes());
        SecretKeyFactory skf = SecretKeyFactory.getInstance(PServiceImpl.SBM_KEY_GEN_ALGORITHM);
        key = skf.generateSecret(pass);
      } catch (Throwable th) {
        throwException(th, "generateKey()");
      }
    }
    return key;
  }

  private byte[] getSeedAsBytes() {
    byte seedinbytes[] = new byte[8];
    try {
      seedinbytes = SEED.getBytes(CHAR_ENCODING);
    } catch (Throwable th) {
      throwException(th, "getSeed()");
    }
    return seedinbytes;
  }

  protected void initializeCiphers() {
    //init key before resetting cipher
    generateKey();
    try {
      resetEncryptionCipher();
      resetDecryptionCipher();
    } catch (Throwable th) {
      throwException(th, "initializeCiphers()");
    }
  }

  private void resetEncryptionCipher() throws NoSuchAlgorithmException,
      NoSuchPaddingException,
      InvalidKeyException {
    // Created once, then re-initialised with the key on each reset.
    if (eCipher == null) {
      eCipher = Cipher.getInstance(SBM_ENCRYPT_ALGORITHM);
    }

    SecretKey ekey = generateKey();
    if (ekey != null) {
      eCipher.init(Cipher.ENCRYPT_MODE, ekey);
    } else {
      throw new RuntimeException(PServiceImpl.ERR_SECRETKEY_NULL);
    }
  }

  private void resetDecryptionCipher() throws NoSuchAlgorithmException,
      NoSuchPaddingException,
      InvalidKeyException {
    if (dCipher == null) {
      dCipher = Cipher.getInstance(SBM_ENCRYPT_ALGORITHM);
    }
    SecretKey dkey = generateKey();
    if (dkey != null) {
      dCipher.init(Cipher.DECRYPT_MODE, dkey);
    } else {
      throw new RuntimeException(ERR_SECRETKEY_NULL);
    }
  }

  public void setDebug(boolean flag) {
    debug = flag;
  }

  protected void printDebug(String str, Throwable th) {
    if (debug) {
      if (str != null) {
        LOGGER.log(Level.FINEST, str);
      }
      if (th != null) {
        th.printStackTrace();
      }
    }
  }

  /**
   * Always throws; the stack trace is printed only after setDebug(true).
   */
  protected void throwException(Throwable th, String context) {

    String msg = "Exception occured in <" + context + ">";
    printDebug(msg, th);
    throw new RuntimeException(msg, th);
  }

}
