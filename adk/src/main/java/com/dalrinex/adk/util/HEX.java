package com.dalrinex.adk.util;

/**
 * byte array, hex 문자열, char[] 간 변환 유틸리티
 *
 */
public class HEX {
	/**
	 * byte array를 대문자 hex로 변환한다.
	 *
	 * @param sb Byte array
	 * @return Hex
	 *
	 */
	public static String byte2HEX (byte[] sb){
		StringBuffer hexout = new StringBuffer();
		char ch;

		for (int i=0; i < sb.length ; i++) {
			// High nibble first. forDigit yields lowercase 'a'-'f', so subtracting caseDiff gives
			// 'A'-'F'; 0xAB becomes "AB".
			ch = Character.forDigit( (sb[i] >> 4) & 0x0F, 16);
			if (Character.isLetter(ch)) ch -= caseDiff;
			hexout.append(ch);

			ch=Character.forDigit( (sb[i]) & 0x0F, 16);
			if (Character.isLetter(ch)) ch -= caseDiff;
			hexout.append(ch);
		}


		return hexout.toString();
	}
	/**
	 * hex를 byte array 형태로 변환한다.
	 *
	 * @param s Hex
	 * @return Byte array
	 *
	 */
	public static byte[]  HEX2byte (String s){
		// An odd-length string leaves one trailing character that substring(i, i+2) cannot read,
		// and that throws StringIndexOutOfBoundsException.
		byte[] sb = new byte[s.length()/2];

		for (int i=0; i< s.length(); i += 2)
		{
			try{
				sb[i/2] = (byte)Integer.parseInt(s.substring(i, i+2), 16);
			} catch (NumberFormatException e){
				// Only non-hex digits land here, and the original exception is not kept as the
				// cause.
				throw new IllegalArgumentException();
			}
		}

		return sb;
	}
	/**
	 * byte array를 char[]형태로 변환한다.
	 *
	 * @param b Byte array
	 * @return char[]
	 *
	 */
	public static char[] byte2char(byte[] b){
		char[] cret = new char[b.length];
		for(int i=0;i<b.length;i++){
			// Sign-extends, so byte 0x80 becomes char 0xFF80, not 0x0080.
			cret[i] = (char)b[i];
		}
		return cret;
	}
	/**
	 * char[]를 byte array로 변환한다.
	 *
	 * @param c char[]
	 * @return Byte array
	 *
	 */
	public static byte[] char2byte(char[] c){
		byte[] bret = new byte[c.length];
		for(int i=0;i<c.length;i++){
			// Keeps only the low 8 bits of each char.
			bret[i] = (byte)c[i];
		}
		return bret;
	}

	static final int caseDiff = 32; // 대,소문자 간격
	static final String defEncoding = "UTF-8";  // 기본 인코딩
}
