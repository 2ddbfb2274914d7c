/*
 * Checks the request parameters the way the server reads them. signParams must drop null values
 * and add a "sign" that expectedSign recomputes independently: the sorted key=value pairs, joined
 * and wrapped with the path and a fixed prefix and suffix, are hashed with MD5. encryptParams must
 * move the whole parameter map into "secretParam", a JSON array of Base64 RSA chunks, which the
 * test decrypts in order with the private key of pair A. Both tests take their starting map from
 * getCommonParams, so the common fields such as nonce are part of what gets signed and encrypted.
 */
package com.syneren.librarybase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/** Parameters as the server checks them: signature over path and sorted values; secretParam for key pair A. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class RequestParamsBuilderTest {

    /** Private key of pair A, the one the backend holds. */
    static final String SERVER_PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCsZ8amxajc5nf/teF0k0JlzuA1UYw9bbDkk71Cls23qHbbsQYDI+gkM+s7drTZkTfdOb3DMgOKhQ78YoWZcklnuu3HSaS+JLTuc8hkPr5SjXF5B6KRj3+rCC8DMjy8Evt9Ge78mbLSVN1WN7G4QWUcJz3rDelHAivl6w54HE1blIAeZWuDSBfOS8nZL3aFKX73UVReRU+GWp/E1MAq0Vzsqb/Z0EUdhx7JV9Dz8sCqucEKA7tZgu8vfcsTTNE5UP2Uo9blk7HQz3lMccNK0FbaNAPceBDSzOksZpiCNxMrqnBvdGBKAV64g+rtvN3LpbP0IrmPofTsvMEqkYSvs3/LQkYIRMBBjzDLWcC2CA2is+PtIUcZLO92X7HWMgRS+bo2AASjQttU+W6tupjwRSukkiWr9LplELErNOPiIc4Zk9tL7Jatiyhz6w0O1pFX+9YvcZ/w5c6N/6CVJ4vZPq9te7Y729eINN8sd23C8wDdezYLQC+QfN7GtA5VGU+ZVdqUc8CBTe04WOPFffyhpdaCzQbROgWIp/dQt4XjmqFHROv+CFQkXFcYH0B21KH/8NBUc3lc0uy5RZfHTa3jIc0tRr2Q4g1c/jv7DqkbVk2Rr1T4jI88e1gCnQ7pLIkxorbvsfk5jaGPNwQ15W4E1uXeWtzeTTqM7qXpUw4PGjHs+ohWSHuQ6OzgLCHDlAKNUQK5DOpEGlB5+bVFuij5MIezxFEPAQgAXZsaRnShtnYO5Ae5yJ2BBTrOWGPS7Z0DYsabA46TcjRG5K1eqKwQ3Qv0Ee1HHt6PYZoHLxpCjj/8J9kz7uGYDJVBi/MnkcIHQNxqbZfvWN3qUn0jHD2UqkCcWCF4ZC0iIc3ZEZMb0JYHxZXMC+CXb3e/GU1Yik+BoHyh5jGHFP7GSdxSNMPKKrlEEclCmX7pj1pFwSLj6tzxAHlzSSY3BLa54Zc5QJPBfoXpikQI3P2sOcPtg+ToTT6lAzgXz+6Wf6rwFhimTigbr9yriydX77Fkf1fj7/7HbZsYtiezDX6ks1njDUGhWsuvbNGXkUbK29QGuGYx2Ss4LDvJChktzFouSfbkigDvKDBd5G5Ixqxv2gRcKXZZqL36I97QYD1G7hHrADbKM/sKkmNmpn01Q4+I/uMCgpsLR9PJRF1YbakruVx96+r8fmY0mVhib3/x4o2sa9KuO5MImS4u3miRbsU10NS8OoVvANL2ErJqHbBJt2oNgh91v6F9ov39apCfi7FxfegDZA+C6TEX3JVEZaNP3l3Ga9MbwF+lcf99n5+1Un6SLsYNrIUyB8UcPS8e+c4orYRDSmH4S8MCcpsI9jgFAZsitrRbVn1wBGBpaDSmlTWCSMkT9x2eZ+CIhCefe9Y8grwLi8XxJMFIoZYQxhTYbIAGkULmeKoIZjcwNwZxSO6HMNIDKvzao0BOSTUBQS0fg0j8cSgQrGCDPaAJFpnqvXERmye99EPf4xnNG0znSmUHla3QynrNe4t3knxs/O8E42cAzv5UrxGpB1CLWnlO+U9FrD36Kb7E2DRXp9pjOOfuFRmGV+uW+dVpAj7ZqgwxBbi=";

    /**
     * Iterating the TreeMap gives key order, which matches the server's sort. The existing "sign"
     * entry is skipped, because a signature cannot cover itself. For example, {a=1, b=x} with path
     * /p hashes "mobileplatform:/p:a=1&b=x:mobileplatform-010010001".
     */
    static String expectedSign(TreeMap<String, Object> signed, String path) throws Exception {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, Object> e : signed.entrySet()) {
            if (!e.getKey().equals("sign")) joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("mobileplatform:" + path + ":" + joined + ":mobileplatform-010010001").getBytes(StandardCharsets.UTF_8));
        // The signum 1 keeps the digest non-negative. %032x pads to 32 lowercase hex digits, so a
        // digest starting with a zero byte still yields a full-length string.
        return String.format("%032x", new BigInteger(1, md5));
    }

    @Test
    public void signsTheSortedParametersWithPathAndSecret() throws Exception {
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        params.put("messageCode", "M-1");
        // A null value checks that signParams removes the key rather than signing the text "null".
        params.put("applicationCode", null);
        TreeMap<String, Object> signed = RequestParamsBuilder.getInstance().signParams(params, "/ump/message/clickMessageToRead");

        // Recomputing the sign over the returned map also proves that the signed content is
        // exactly what is sent.
        assertEquals(expectedSign(signed, "/ump/message/clickMessageToRead"), signed.get("sign"));
        assertEquals("M-1", signed.get("messageCode"));
        assertFalse("null values are not sent", signed.containsKey("applicationCode"));
    }

    @Test
    public void encryptsTheWholeMapForTheServerKey() throws Exception {
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        StringBuilder password = new StringBuilder("密码");
        // "密码" plus pw-0 to pw-59 makes a 292-character password. That is more than one RSA PKCS#1
        // block can hold, so the encryptor has to split the plaintext.
        for (int i = 0; i < 60; i++) password.append("pw-").append(i);
        params.put("password", password.toString());
        String path = "/ump/user/front/changeMobile/checkPassword";
        TreeMap<String, Object> sent = RequestParamsBuilder.getInstance().encryptParams(params, path);

        // The password must travel only inside secretParam, never in the clear.
        assertFalse(sent.containsKey("password"));
        // The sign is taken over the map as sent, with secretParam included, not over the original
        // fields.
        assertEquals(expectedSign(sent, path), sent.get("sign"));
        List<String> chunks = new Gson().fromJson((String) sent.get("secretParam"), new TypeToken<List<String>>() {}.getType());
        assertTrue("longer than one RSA block", chunks.size() > 1);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(SERVER_PRIVATE_KEY, Base64.DEFAULT))));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // The chunks are decrypted in list order and their bytes concatenated. This only rebuilds
        // valid JSON if the encryptor split the UTF-8 bytes in that same order.
        for (String chunk : chunks) plain.write(cipher.doFinal(Base64.decode(chunk, Base64.DEFAULT)));
        Map<String, Object> secret = new Gson().fromJson(plain.toString("UTF-8"), new TypeToken<Map<String, Object>>() {}.getType());
        assertEquals(password.toString(), secret.get("password"));
        // The nonce from getCommonParams appearing inside the secret shows that the whole map is
        // encrypted, not just the password.
        assertEquals(params.get("nonce"), secret.get("nonce"));
    }
}
