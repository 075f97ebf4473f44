/*
 * Encrypts a string with AES under a key taken from the SHA-256 digest of a key text, and returns
 * the ciphertext as uppercase hex, two characters per byte.
 */
package com.evretro.billminderlite;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil
{	
	public static String encrypt(final String aSeed, String aInput) throws InvalidKeyException, NoSuchAlgorithmException,
	BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		// Both strings become bytes in the platform default charset, so the same text can give
		// different bytes where that default differs.
		byte[] seed = aSeed.getBytes();
		// The 128-bit AES key is the head of the key text's SHA-256 digest, so the same key text
		// gives the same key on every call and on every provider.
		byte[] raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
		byte[] input = aInput.getBytes();
		
		SecretKeySpec secretKey = new SecretKeySpec(raw, "AES");
		// Plain "AES" leaves the mode and padding to the provider's default.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		byte[] finalValue = cipher.doFinal(input);

		return toHex(finalValue);
	}
	
	/**
	 * Returns "" for null. Otherwise each byte becomes its high nibble and then its low nibble, so
	 * byte 0x3C gives "3C".
	 */
	private static String toHex(final byte[] aInput) 
	{
	    final String digits  = "0123456789ABCDEF";
	        if (aInput == null) 
	        {
	            return "";
	        } 
	        else 
	            {
	            final StringBuffer stringbuffer = new StringBuffer(aInput.length * 2);
	               
	               for (int i = 0; i < aInput.length; i++) 
	               {
	                      // The & 0xf mask drops the sign bits that >> copies in for negative
	                      // bytes: -1 shifts to -1, masks to 15, and the byte gives "FF".
	                      stringbuffer.append(digits.charAt((aInput[i] >> 4) & 0xf)).append(digits.charAt(aInput[i] & 0xf));
	               }
	         return stringbuffer.toString();
	        }
	  }
}
