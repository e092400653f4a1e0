/*
 * Supplies DES encryption to PServiceImpl with a key kept outside the code. The key is either a
 * Base64 key in the security.secretkey system property or a secret-key entry in a JCEKS keystore,
 * whose path, alias and encrypted passwords come from system properties or sbmsecurity.properties.
 * The constructors only gather these settings and then call initializeCiphers, which reaches the
 * overridden generateKey to load the key once into the inherited key field. The static helpers,
 * also driven by main, write keystores holding a DES key or read the stored key back as Base64.
 */
package com.pelvinor.sbm.util;

import org.apache.commons.codec.binary.Base64;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

public class PServiceDES56BitImpl extends PServiceImpl implements PServiceIntf {
    public static final String SUCCESS = "success";
    public static final String READ = "read";
    public static final String GENERATE = "generate";
    public static final String RANDOM = "random";
    public static final String SBMSECURITY_PROPERTIES = "sbmsecurity.properties";
    public static final String SECURITY_ALIAS = "security.alias";
    public static final String SECURITY_ENTRYPASS = "security.entrypass";
    public static final String SECURITY_KEYSTOREPASS = "security.keystorepass";
    public static final String SECURITY_KEYSTORE = "security.keystore";
    public static final String SECURITY_SECRET_KEY = "security.secretkey";
    public static final String SBM_ALIAS = "sbm";

    /**
     * 56 bits is the DES key length KeyGenerator accepts; the encoded key still fills 8 bytes,
     * since each byte carries a parity bit.
     */
    private static final int KEY_SIZE = 56;

    /**
     * Read only by generateKey; all four stay null when the key comes straight from
     * security.secretkey.
     */
    private final String keystorePath;
    private final char[] keystorePassword;
    private final char[] entryPassword;
    private final String alias;

    /**
     * JCEKS can hold secret-key entries, which the plain JKS type cannot.
     */
    private static final String JCEKS = "JCEKS";

    /**
     * Before this body runs, the PServiceImpl constructor calls init, which does nothing here, so
     * no key is loaded while the final keystore fields are still unset.
     */
    public PServiceDES56BitImpl() {
        PropertiesConfiguration sbmsecurity = null;
        String keystore = null;
        char[] keystorePassword = null;
        char[] entryPassword = null;
        String alias = null;
        
        // A Base64 key in security.secretkey wins: with key already set, generateKey returns it
        // without opening any keystore.
        if (System.getProperty(SECURITY_SECRET_KEY) != null) {
            byte[] encodedKey = Base64.decodeBase64(System.getProperty(SECURITY_SECRET_KEY));
            key =  new SecretKeySpec(encodedKey, 0, encodedKey.length, SBM_KEY_GEN_ALGORITHM);
            keystorePath = null;
            this.keystorePassword = null;
            this.entryPassword = null;
            this.alias = null;
        }
        else {
            // System properties are used only when all four are present; if any one is missing,
            // every value comes from sbmsecurity.properties instead.
            if (System.getProperty(SECURITY_KEYSTORE) != null && System.getProperty(SECURITY_KEYSTOREPASS) != null &&
                System.getProperty(SECURITY_ENTRYPASS) != null && System.getProperty(SECURITY_ALIAS) != null) {

                keystore = System.getProperty(SECURITY_KEYSTORE);
                // The stored passwords are decrypted with a fresh PServiceImpl, that is with its
                // built-in seed key, not with the keystore key being loaded.
                keystorePassword = new PServiceImpl().decrypt(System.getProperty(SECURITY_KEYSTOREPASS)).toCharArray();
                entryPassword = new PServiceImpl().decrypt(System.getProperty(SECURITY_ENTRYPASS)).toCharArray();
                alias = System.getProperty(SECURITY_ALIAS);

            } else {
                try {
                    sbmsecurity = new PropertiesConfiguration(SBMSECURITY_PROPERTIES);
                    keystore = sbmsecurity.getString(SECURITY_KEYSTORE);
                    keystorePassword = new PServiceImpl().decrypt(sbmsecurity.getString(SECURITY_KEYSTOREPASS)).toCharArray();
                    entryPassword = new PServiceImpl().decrypt(sbmsecurity.getString(SECURITY_ENTRYPASS)).toCharArray();
                    alias = sbmsecurity.getString(SECURITY_ALIAS);
                } catch (ConfigurationException e) {
                    throw new RuntimeException("Error reading sbmsecurity.properties file.", e);
                }
            }

            this.keystorePath = keystore;
            this.keystorePassword = keystorePassword;
            this.entryPassword = entryPassword;
            this.alias = alias;
        }
        // Runs only after every final field is assigned, so generateKey can read them.
        super.initializeCiphers();
    }

    /**
     * These passwords are used as given, while the no-argument constructor decrypts them first.
     */
    public PServiceDES56BitImpl(String keystorePath, char[] keystorePassword, char[] entryPassword, String alias) {
        this.keystorePath = keystorePath;
        this.keystorePassword = keystorePassword;
        this.entryPassword = entryPassword;
        this.alias = alias;
        super.initializeCiphers();
    }

    protected void init() {
        /* NOP - just to avoid a call to super's init */
    }

    /**
     * On first use, opens the keystore with keystorePassword and reads the entry under alias with
     * entryPassword; later calls return the cached key. Keystore and I/O errors are rethrown as
     * RuntimeException.
     */
    protected SecretKey generateKey() {
        if (key == null) {
            try (FileInputStream fos = new FileInputStream(keystorePath)) {
                KeyStore ks = KeyStore.getInstance(JCEKS);
                ks.load(fos, keystorePassword);

                KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(entryPassword);
                KeyStore.Entry entry = ks.getEntry(alias, protParam);
                key = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            } catch (IOException | GeneralSecurityException ex) {
                throwException(ex, "generateKey()");
            }
        }
        return key;
    }

    /**
     * Key-generation errors are wrapped in GenerateKeystoreException, like the store errors below.
     */
    public static void generate(KeystoreDetails keystoreDetails) {
        try {
            KeyStore.SecretKeyEntry skEntry = new KeyStore.SecretKeyEntry(generateSecretKey());
            generate(keystoreDetails, skEntry);
        }
        catch (GeneralSecurityException e) {
            throw new GenerateKeystoreException(e);
        }
    }

    /**
     * Loading with a null stream makes an empty keystore, so the file written holds only this
     * entry and replaces any file already at the path.
     */
    public static void generate(KeystoreDetails keystoreDetails, KeyStore.SecretKeyEntry skEntry) {
        try {
            KeyStore ks = KeyStore.getInstance(JCEKS);
            ks.load(null, keystoreDetails.getKeystorePassword().toCharArray());
            KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(keystoreDetails.getEntryPassword().toCharArray());
            ks.setEntry(keystoreDetails.getAlias(), skEntry, protParam);

            try (FileOutputStream fos = new FileOutputStream(keystoreDetails.getKeystorePath())) {
                ks.store(fos, keystoreDetails.getKeystorePassword().toCharArray());
            }
        }
        catch (GeneralSecurityException | IOException e) {
            throw new GenerateKeystoreException(e);
        }
    }

    /**
     * Takes, for example, the 12-character string generateBase64SecretKey gives for an 8-byte key:
     * three Base64 groups with one padding character.
     */
    public static void generate(KeystoreDetails keystoreDetails, String secretKeyBase64) {
        byte[] encodedKey = Base64.decodeBase64(secretKeyBase64);
        SecretKey secretKey = new SecretKeySpec(encodedKey, 0, encodedKey.length, SBM_KEY_GEN_ALGORITHM);
        KeyStore.SecretKeyEntry skEntry = new KeyStore.SecretKeyEntry(secretKey);

        generate(keystoreDetails, skEntry);
    }

    public static String generateBase64SecretKey() throws NoSuchAlgorithmException {
        return Base64.encodeBase64String(generateSecretKey().getEncoded());
    }

    public static SecretKey generateSecretKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGen = KeyGenerator.getInstance(SBM_KEY_GEN_ALGORITHM);
        keyGen.init(KEY_SIZE);
        return keyGen.generateKey();
    }

    public static String getBase64SecretKey(KeystoreDetails keystoreDetails) throws GeneralSecurityException, IOException {
        SecretKey secretKey = getSecretKey(keystoreDetails);
        return Base64.encodeBase64String(secretKey.getEncoded());
    }

    /**
     * Same lookup as generateKey, but for any KeystoreDetails, uncached, with checked errors left
     * to the caller.
     */
    public static SecretKey getSecretKey(KeystoreDetails keystoreDetails) throws GeneralSecurityException, IOException {
        try (FileInputStream fos = new FileInputStream(keystoreDetails.getKeystorePath())) {
            KeyStore ks = KeyStore.getInstance(JCEKS);
            ks.load(fos, keystoreDetails.getKeystorePassword().toCharArray());

            KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(keystoreDetails.getEntryPassword().toCharArray());
            KeyStore.Entry entry = ks.getEntry(keystoreDetails.getAlias(), protParam);
            return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        }
    }

    /**
     * args[0] picks random (new key), generate (key from security.secretkey) or read (prints
     * success:<Base64 key>); any other word prints nothing.
     */
    public static void main(String[] args) {
        PServiceImpl pServiceImpl = new PServiceImpl();

        if (args.length == 0) {
            throw new RuntimeException("Invalid command.Please specific either generate, random or read");
        }

        // Settings come only from system properties here, never from sbmsecurity.properties.
        String keystore = System.getProperty("security.keystore");
        String keystorePassword = pServiceImpl.decrypt(System.getProperty("security.keystorepass"));
        String entryPassword = pServiceImpl.decrypt(System.getProperty("security.entrypass"));
        String alias = System.getProperty("security.alias");
        String secretKeyBase64 = System.getProperty("security.secretkey");

        KeystoreDetails keystoreDetails = new KeystoreDetails(keystore, alias, keystorePassword, entryPassword);

        String command = args[0];
        if (RANDOM.equalsIgnoreCase(command)) {
            generate(keystoreDetails);
            System.out.println(SUCCESS);
        }
        else if (GENERATE.equalsIgnoreCase(command)) {
            generate(keystoreDetails, secretKeyBase64);
            System.out.println(SUCCESS);
        }
        else if (READ.equalsIgnoreCase(command)) {
            try {
                System.out.println(SUCCESS + ":" + getBase64SecretKey(keystoreDetails));
            } catch (GeneralSecurityException | IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
