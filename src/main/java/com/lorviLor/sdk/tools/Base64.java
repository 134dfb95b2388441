/*
 * Encodes bytes as standard Base64 with no line breaks, so "ab" becomes "YWI=".
 */
package com.lorviLor.sdk.tools;

public class Base64 {
	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
