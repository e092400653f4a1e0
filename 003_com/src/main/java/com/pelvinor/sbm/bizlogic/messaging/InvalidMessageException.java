package com.pelvinor.sbm.bizlogic.messaging;

/**
 * Thrown when a message is invalid.
 *
 */
public class InvalidMessageException extends RuntimeException {
	/**
	 * Unlike BLMessageException, this class passes the cause to RuntimeException, so getCause()
	 * returns it.
	 */
	static final long serialVersionUID = -4597277731271533194L;

  /**
   * Constructs an InvalidMessageException with no detail message.
   */
  public InvalidMessageException () {
    super();
  }

  /**
   * Constructs an InvalidMessageException with the specified detail message.
   * @param message String
   */
  public InvalidMessageException (String message) {
    super(message);
  }

  /**
   * Constructs an InvalidMessageException with a nested exception.
   * @param th Throwable
   */
  public InvalidMessageException (Throwable th) {
    // RuntimeException(Throwable) sets the message to th.toString() when th is not null.
    super(th);
  }

  /**
   * Constructs an InvalidMessageException with a detail message and a nested
   * exception.
   * @param message String
   * @param th Throwable
   */
  public InvalidMessageException (String message, Throwable th) {
    super(message, th);
  }
}
