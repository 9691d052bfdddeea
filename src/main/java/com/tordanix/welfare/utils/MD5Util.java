/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters. md5
 * always encodes the input as UTF-8 and returns an empty string on failure, while MD5Encoder takes
 * the charset from the caller and returns null on failure.
 */
package com.tordanix.welfare.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util{


    public static String md5(String resource) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            try {
                digest.update(resource.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte[] md5Bytes = digest.digest();
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking with 0xFF maps a negative byte to 0 to 255: byte -1 becomes "ff" instead
                // of "ffffffff", and 0x0a becomes "a", which the loop pads to "0a".
                String hex = Integer.toHexString(0xFF & md5Bytes[i]);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hexValue.append(hex);
            }
            return hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }

    /**
     * An unknown charset or a null input is caught below and returns null instead of throwing.
     */
    public static String MD5Encoder(String s, String charset) {
        try {
            byte[] btInput = s.getBytes(charset);
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < md.length; i++) {

                int val = ((int) md[i]) & 0xff;
                // Values below 16 give one hex digit, so a leading zero keeps every byte at two
                // characters.
                if (val < 16) {
                    strBuf.append("0");
                }
                strBuf.append(Integer.toHexString(val));
            }
            return strBuf.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
