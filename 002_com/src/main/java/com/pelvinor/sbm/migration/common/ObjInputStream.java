/*
 * Deserializes objects, loading each class named in the stream through one stored class loader:
 * every constructor hands init a loader or null, and resolveClass loads and initializes classes by
 * name through it.
 */
package com.pelvinor.sbm.migration.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class ObjInputStream extends ObjectInputStream {
    ClassLoader loader = null;

    public ObjInputStream() throws Exception {
        super();
        init( null );
    }
    public ObjInputStream(InputStream in) throws Exception {
        super(in);
        init( null );
    }
    public ObjInputStream(InputStream in, ClassLoader fcl) throws Exception {
        super(in);
        init( fcl );
    }

    /**
     * A null loader falls back to the loader of this class; calling init again changes the loader
     * for later reads.
     */
    public void init( ClassLoader fcl ) {
        loader = fcl;
        if (loader == null) {
            loader = ObjInputStream.class.getClassLoader();
        }
    }

    @Override
    protected Class resolveClass(ObjectStreamClass objectStream) throws IOException, ClassNotFoundException {
        return Class.forName(objectStream.getName(), true, loader);
    }
}
