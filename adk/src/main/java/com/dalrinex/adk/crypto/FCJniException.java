/*
 * Checked exception that only this package can construct, with or without a message.
 */
package com.dalrinex.adk.crypto;

public class FCJniException extends Exception {

	private static final long serialVersionUID = -8845164382502184088L;

	FCJniException() {       
    }
    FCJniException( String msg ){
        super( msg );
    }
}
