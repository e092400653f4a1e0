// Stands in for the application server's internal class of this name, with only the members that 003_com's
// generated EJB classes (*_EOImpl, *_HomeImpl, *_WLSkel, *_WLStub, ...) call; compiled, never run: minimal bodies.
package weblogic.rmi.spi;

public interface MsgOutput extends java.io.ObjectOutput {
  void writeObject(Object value, Class type) throws java.io.IOException;
}
