/*
 * Declares native key, header-length and version routines; the static block loads their library
 * when the class is initialized.
 */
package com.dalrinex.adk.crypto;

public class CryptoUtil {

	static {
		System.loadLibrary("fasoocryptoutiljni");
	}

	public native int[] getKey(byte[] skey);
	public native int getHeaderLength(byte[] ctxt);		// Return header length
	public native int getContentLength(byte[] ctxt);	// Return content length
	public native byte[] makeKey(int mode);
	
	private native byte[] N_GetVersion();

	/** Get version */
	public String GetVersion(){
		byte[]	bitempIn = null;
		String	buffer = "";

		bitempIn = N_GetVersion();
		// Decodes the returned bytes with the platform default charset.
		buffer = new String(bitempIn);

		return buffer;
	}
}
