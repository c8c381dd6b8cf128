/*
 * Creates a random AES key once, keeps it Base64-encoded in the given SharedPreferences, and
 * encrypts and decrypts strings with it under AES-GCM. Text encrypted under one key decrypts to
 * null under any other.
 */
package com.jaldevan.balthazar.android.core.datasources.storage;

import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES key generated once per installation and kept in the preferences; encrypts the stored user.
 */
public class EncryptionUtils {

    private static final String KEY_PREF = "com.jaldevan.balthazar.android.core.sharedPrefs.storageKey";
    /**
     * decrypt reads exactly this many IV bytes back from the front of the data.
     */
    private static final int IV_LENGTH = 12;

    private EncryptionUtils() {
    }

    /**
     * Synchronized so two first calls cannot each save a different key; commit writes before
     * returning, so the key is persisted before it is used.
     */
    public static synchronized SecretKey getGeneratedKey(SharedPreferences preferences) {
        String encodedKey = preferences.getString(KEY_PREF, null);
        byte[] key;
        if (encodedKey == null) {
            // 16 random bytes, so the key is AES-128.
            key = new byte[16];
            new SecureRandom().nextBytes(key);
            preferences.edit().putString(KEY_PREF, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        } else {
            key = Base64.decode(encodedKey, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Base64 of a random IV followed by the AES-GCM cipher text; null stays null.
     */
    public static String encrypt(SecretKey key, String clearText) {
        if (clearText == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV per call, so equal texts encrypt differently.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            // The result carries the 16-byte tag after the cipher text. Example: 5 bytes of text
            // give 21 bytes, the 12-byte IV makes 33, and Base64 turns that into 44 characters.
            byte[] cipherText = cipher.doFinal(clearText.getBytes("UTF-8"));
            byte[] result = new byte[IV_LENGTH + cipherText.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(cipherText, 0, result, IV_LENGTH, cipherText.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for null or for a text that does not decrypt with this key.
     */
    public static String decrypt(SecretKey key, String encryptedText) {
        if (encryptedText == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(encryptedText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            // A wrong key or altered text fails the tag check in doFinal and reaches the catch.
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
