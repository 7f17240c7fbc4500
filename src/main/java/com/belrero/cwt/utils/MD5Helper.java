/*
 * Hashes a string's UTF-8 bytes with SHA-1; both checked exceptions can only signal a broken
 * platform, since Java requires SHA-1 and UTF-8.
 */
package com.belrero.cwt.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {

	/**
	 * The SHA-1 digest of the text's UTF-8 bytes as 40 lowercase hex digits. The server compares
	 * passwords in exactly this form.
	 */
	public static String GetSha1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking drops sign extension: byte 0xAB is -85, and >>4 gives -6, &0xf gives 10,
				// digit 'a'. Each byte yields exactly two digits, so leading zeros are kept.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
