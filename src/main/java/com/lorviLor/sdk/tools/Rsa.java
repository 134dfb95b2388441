/*
 * Computes a string's MD5 digest as 32 lowercase hex digits, two per digest byte.
 */
package com.lorviLor.sdk.tools;

import java.security.MessageDigest;

public class Rsa {
	/**
	 * 字符串的 MD5（小写十六进制）
	 */
	public static String getMD5(String content) {
		try {
			// The text is hashed as UTF-8 bytes; any failure, a null argument included, makes the
			// method return an empty string.
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns a negative byte such as -1 into the int 255, which prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
