package com.dalrinex.adk.util;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * 어플리케이션 사용을 위해 PC정보를 제공하는 클래스
 *
 */
public class PCInfoJNI {
	private static String encodeOut = null ;
	private static String encodeIn	= null ;
	private static String encodeExtern = "UTF-8";
	private static boolean bextraencodingOut = true ;

	static
	{
		// The native library must load before any native method below is called; a missing library
		// fails class initialization.
		System.loadLibrary("DalrinexUtilJNI");
		OutputStreamWriter os = new OutputStreamWriter(System.out);

		InputStreamReader  is = new InputStreamReader(System.in);

		// This is the platform default encoding of stdout. When it already equals UTF-8 the extra
		// re-encoding path in ValidPCId is skipped.
		encodeOut = os.getEncoding();
		if( encodeExtern.equalsIgnoreCase(encodeOut) ) {
			bextraencodingOut = false ;
		}
		encodeIn = is.getEncoding() ;
	}

	/**
	 * 사용할 JNI 함수 선언
	 */
	private native byte[]	N_GetDecryptedPCId();
	private native byte[]	N_GetEncryptedPCId();
	private native byte[]	N_GetSharedKey();
	private native byte[]	N_GetDecryptedPCId_EX();
	private native int		N_ValidPCId(byte []bPCId);
	private native byte[]	N_GetVersion();

	/**
	 * 버전
	 * @return String
	 *
	 */
	public String GetVersion()
	{
		byte[] bitempIn	= null ;
		bitempIn = N_GetVersion();
		// Decoded with the platform default charset, unlike the other getters, which use encodeIn.
		return new String(bitempIn);
	}

	/**
	 * 복호화된 PC ID
	 * @return String
	 * @see #ValidPCId(String)
	 *
	 */
	public String GetDecryptedPCId()
	{
		String 	exencode = null ;
		byte[] 	bitempIn	= null ;
		bitempIn = N_GetDecryptedPCId();
		try{
			// A null from native code is passed through as null. An unsupported encoding is
			// printed and also yields null.
			if(bitempIn != null ) exencode = new String(bitempIn,encodeIn);
		} catch (UnsupportedEncodingException e) {
			System.out.println("Packager GetDecryptedPCId Encoding exception");
		}
		return exencode;
	}

	/**
	 * 암호화된 PC ID
	 * @return String
	 * @see #ValidPCId(String)
	 *
	 */
	public String GetEncryptedPCId()
	{
		String 	exencode = null ;
		byte[] 	bitempIn	= null ;
		bitempIn = N_GetEncryptedPCId();
		try{
			if(bitempIn != null ) exencode = new String(bitempIn,encodeIn);
		} catch (UnsupportedEncodingException e) {
			System.out.println("Packager GetEncryptedPCId Encoding exception");
		}
		return exencode;
	}

	/**
	 * 복호화된 PC ID
	 * @return String
	 * @see #ValidPCId(String)
	 *
	 */
	public String GetDecryptedPCId_EX(){
		String exencode = null ;
		byte[] bitempIn	= null;
		bitempIn = N_GetDecryptedPCId_EX();
		try{
			if(bitempIn != null ) exencode = new String(bitempIn,encodeIn);
		} catch (UnsupportedEncodingException e) {
			System.out.println("Packager GetDecryptedPCId_EX Encoding exception");
		}
		return exencode;
	}

	/**
	 * PC ID와 현재 PC ID를 검증
	 * @param pcid
	 * @return 네이티브 검증 결과 코드
	 *
	 */
	public int ValidPCId(String pcid)
	{
		byte[] bitempout = null ;
		try
		{
			// Both branches end up as pcid.getBytes("UTF-8"), since EncodeBuffer ignores
			// encodeFrom.
			if(bextraencodingOut) {
				bitempout = EncodeBuffer(pcid, encodeOut, encodeExtern);
			}else {
				// A null pcid throws NullPointerException here.
				bitempout = pcid.getBytes(encodeExtern);
			}
		} catch (UnsupportedEncodingException e) {
			// On failure bitempout stays null and null is still handed to the native check.
			System.out.println("Packager ValidPCId Encoding exception");
		}
		return N_ValidPCId(bitempout);
	}

	/**
	 * 버퍼(문자열)를 주어진 encoding에 따른 바이트형 배열로 변환
	 * @param str
	 * Source 문자열
	 * @param encodeFrom
	 * 사용하지 않음
	 * @param encodeTo
	 * encoding type
	 *
	 * @return byte array
	 *
	 */
	public byte[] EncodeBuffer(String str,String encodeFrom, String encodeTo)
	{
		byte[] bitempout = null ;
		try
		{
			bitempout = str.getBytes(encodeTo);

		} catch (UnsupportedEncodingException e) {
			System.out.println("Packager EncodeBuffer s2b Encoding exception");
		}
		return bitempout ;
	}

	/**
	 * 바이트형 배열을 주어진 encoding에 따라 문자열로 변환
	 * @param bitemp
	 * Target 배열
	 * @param encodeFrom
	 * 배열의 encoding type
	 * @param encodeTo
	 * 변환할 encoding type (결과 바이트는 기본 encoding으로 다시 문자열이 됨)
	 *
	 * @return 문자열로 변환된 바이트 배열
	 *
	 */
	public String EncodeBuffer(byte[] bitemp, String encodeFrom, String encodeTo)
	{
		String 	exencode = null ;
		String tmp = null;
		try
		{
			tmp = new String(bitemp, encodeFrom);
			// The bytes in encodeTo are decoded again with the platform default charset, so the
			// result matches encodeTo only when the two charsets agree.
			exencode = new String(tmp.getBytes(encodeTo));
		} catch (UnsupportedEncodingException e) {
			System.out.println("Packager EncodeBuffer b2s Encoding exception");
		}
		return exencode ;
	}
}
