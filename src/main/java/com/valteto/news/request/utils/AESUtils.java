package com.valteto.news.request.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Decrypts the news server's answers: Base64 of a 16-byte IV followed by AES/CBC/PKCS5 cipher text,
// with the key (Base64, 16/24/32 bytes) the app and the server share through the setting KEY_SETTING.
public final class AESUtils {
    public static final String KEY_SETTING = "news.aes.key";

    private AESUtils() {
    }

    public static SecretKeySpec key() {
        return new SecretKeySpec(Base64.decode(System.getProperty(KEY_SETTING), Base64.NO_WRAP), "AES");
    }

    public static String decrypt(String data) throws Exception {
        byte[] all = Base64.decode(data, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
        return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }
}
