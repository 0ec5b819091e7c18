/*
 * Turns a plain string into Base64 text and back with AES in CBC mode and PKCS5 padding, keyed by
 * the UTF-8 bytes of the constructor's key. encrypt draws a fresh random IV on each call and puts
 * it before the cipher text. decrypt splits the first 16 bytes off as that IV, so each method
 * reads only the other's format.
 */
package com.tortazo.instabid4w.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the server calls with AES/CBC/PKCS5Padding under the given key (16, 24 or 32
 * characters). Each message is Base64 of a random 16-byte IV followed by the cipher text.
 */
public class CryptoHandler {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private final String key;

    public CryptoHandler(String key) {
        this.key = key;
    }

    private Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public String encrypt(String plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // Example: a 5-byte message pads to one 16-byte block, so out holds 32 bytes and the
        // Base64 text is 44 characters long.
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public String decrypt(String encrypted) throws Exception {
        // trim drops surrounding spaces or a trailing newline, which the Base64 decoder would
        // otherwise reject.
        byte[] data = Base64.getDecoder().decode(encrypted.trim());
        byte[] iv = Arrays.copyOfRange(data, 0, 16);
        byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(data, 16, data.length - 16);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
