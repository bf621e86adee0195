package com.dalrinex.adk.packager;

/**
 * Checked exception for ADK packager errors. Its constructors only pass the message and cause
 * through to Exception.
 */
public class DalrinexAdkException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an <code>DalrinexAdkException</code> with no detail message.
	 */
	public DalrinexAdkException() {
		super();
	}

	/**
	 * Constructs an <code>DalrinexAdkException</code> with the specified detail message.
	 *
	 * @param s the detail message
	 */
	public DalrinexAdkException(String s) {
		super(s);
	}

	/**
	 * Constructs an <code>DalrinexAdkException</code> with the specified cause.
	 *
	 * @param cause the cause
	 */
	public DalrinexAdkException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs an <code>DalrinexAdkException</code> with the specified detail message and cause.
	 *
	 * @param message the detail message
	 * @param cause the cause
	 */
	public DalrinexAdkException(String message, Throwable cause) {
		super(message, cause);
	}
}
