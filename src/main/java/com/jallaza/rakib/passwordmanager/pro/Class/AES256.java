/*
 * Encrypts and decrypts strings with AES under a key derived from the PIN given at construction.
 * encrypt returns Base64 text, and decrypt turns that text back into a string. Both methods
 * rebuild the key from the stored pin on every call, so text decrypts only with the PIN that
 * encrypted it.
 */
package com.jallaza.rakib.passwordmanager.pro.Class;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AES256 {

    private byte[] keyValue;
    String pin;
    public AES256(String pin) {
      this.pin = pin;
    }

    /**
     * Hashes the password's UTF-8 bytes with SHA-256, which gives 32 bytes, the key length for
     * AES-256.
     */
    private SecretKeySpec generate(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");

        byte[] bytes = password.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        byte[] key = digest.digest();
        return new SecretKeySpec(key, "AES");
    }

    public String decrypt(String encryptedData) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec key = generate(pin);

        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, key);
        // Reverses the Base64.DEFAULT encoding applied in encrypt before the ciphertext bytes
        // reach the cipher.
        byte[] decodedValue = Base64.decode(encryptedData, Base64.DEFAULT);
        byte[] decryptedValue = c.doFinal(decodedValue);
        return new String(decryptedValue);
    }

    public String encrypt(String data) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec key = generate(pin);
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.ENCRYPT_MODE, key);
        byte[] encVal = c.doFinal(data.getBytes());
        // Base64.DEFAULT output wraps long lines and ends with a newline, so the returned string
        // can contain line breaks.
        String encryptedValue = Base64.encodeToString(encVal, Base64.DEFAULT);
        return encryptedValue;
    }
}
