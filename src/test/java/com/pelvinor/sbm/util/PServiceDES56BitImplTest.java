/*
 * Drives the DES key tool through its main method, with settings passed in system properties and
 * console output captured. It then checks that a fresh encrypter uses the stored key. After each
 * test the five properties are cleared so they do not leak into other tests.
 */
package com.pelvinor.sbm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PServiceDES56BitImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearProperties() {
        for (String p : new String[] { "security.keystore", "security.keystorepass", "security.entrypass",
                "security.alias", "security.secretkey" })
            System.clearProperty(p);
    }

    /**
     * Returns the tool's trimmed console output, restoring System.out even if main throws.
     */
    private String run(String command) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            PServiceDES56BitImpl.main(new String[] { command });
        } finally {
            System.setOut(out);
        }
        return buf.toString().trim();
    }

    @Test
    public void randomGenerateAndReadKeepTheKeyAndEncryptWithIt() throws Exception {
        File keystore = new File(tmp.getRoot(), "sbm.jceks");
        PServiceImpl defaultImpl = new PServiceImpl();
        // the tool takes the passwords encrypted with the default encrypter
        System.setProperty("security.keystore", keystore.getPath());
        System.setProperty("security.keystorepass", defaultImpl.encrypt("storepass"));
        System.setProperty("security.entrypass", defaultImpl.encrypt("entrypass"));
        System.setProperty("security.alias", "sbm");

        // "random" creates the keystore file with a random key.
        assertEquals("success", run("random"));
        assertTrue(keystore.isFile());
        // The read output is "success:" followed by the key, so the prefix is cut off.
        String randomKey = run("read").substring("success:".length());

        String givenKey = PServiceDES56BitImpl.generateBase64SecretKey();
        System.setProperty("security.secretkey", givenKey);
        // "generate" stores the key given in security.secretkey; read must then return exactly
        // that key, which differs from the random one.
        assertEquals("success", run("generate"));
        String readKey = run("read");
        assertEquals("success:" + givenKey, readKey);
        assertTrue(!givenKey.equals(randomKey));

        // the runtime encrypter (as PService loads it) reads the tool's settings in the same encrypted form
        System.clearProperty("security.secretkey");
        // Built after the key is stored and with security.secretkey cleared.
        PServiceDES56BitImpl impl = new PServiceDES56BitImpl();
        String enc = impl.encrypt("db-secret");
        assertEquals("db-secret", impl.decrypt(enc));
        // Its ciphertext must differ from the default encrypter's, showing that another key or
        // algorithm is used.
        assertTrue(!enc.equals(defaultImpl.encrypt("db-secret")));
    }
}
