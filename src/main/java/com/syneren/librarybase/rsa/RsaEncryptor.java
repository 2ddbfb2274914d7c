/*
 * Splits UTF-8 text into RSA-sized blocks encrypted with a public key, and decrypts single Base64
 * blocks with a private key. encrypt is static and takes the cipher name per call, while decrypt
 * uses the one given to the constructor; both rebuild the key and Cipher on every call.
 */
package com.syneren.librarybase.rsa;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

/**
 * RSA 分块加解密。密钥为 Base64（公钥 X.509，私钥 PKCS#8），密文为每块一个 Base64 串（NO_WRAP）。
 */
public class RsaEncryptor {

    private final String cipherName;

    public RsaEncryptor(String cipherName) {
        this.cipherName = cipherName;
    }

    /**
     * 按 UTF-8 字节切块（PKCS#1 每块至多 密钥字节数-11）逐块加密；接收方按序解密并拼接字节。
     */
    public static List<String> encrypt(String plain, String publicKey, String cipherName) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance(cipherName);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // With a 2048-bit key the modulus is 256 bytes, so block is 256 - 11 = 245 and 500 bytes
        // of text give chunks of 245, 245 and 10 bytes.
        int block = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        List<String> chunks = new ArrayList<>();
        // Empty text returns an empty list, since the loop never runs.
        for (int i = 0; i < data.length; i += block) {
            byte[] part = cipher.doFinal(Arrays.copyOfRange(data, i, Math.min(data.length, i + block)));
            chunks.add(Base64.encodeToString(part, Base64.NO_WRAP));
        }
        return chunks;
    }

    /** 解密一个 Base64 密文块，得 UTF-8 文本 */
    public String decrypt(String privateKey, String chunk) throws Exception {
        // The key is parsed and the Cipher created afresh for each chunk, so decrypting many
        // chunks repeats this setup each time.
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance(cipherName);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(chunk, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
