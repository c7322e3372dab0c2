package ca.zalvorio.library.bootstrap.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import ca.zalvorio.library.bootstrap.logging.LogHelper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A SharedPreferences file whose values are encrypted with the given AES key (AES/GCM, a random
 * IV stored in front of the cipher text, Base64). With encryptKeys, key names are stored as their
 * HMAC-SHA256 under the same key, so a lookup finds the same name again without the plain name
 * being written. Without the key the stored data cannot be read.
 */
public class SecurePreferences {

    private static final String TAG = "SecurePreferences";

    private static final String CIPHER_TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String KEY_ALGORITHM = "AES";
    private static final String KEY_HASH_ALGORITHM = "HmacSHA256";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;

    private final SharedPreferences mPreferences;
    private final SecretKeySpec mKey;
    private final boolean mEncryptKeys;

    public SecurePreferences(Context context, String storeName, String secureKey, boolean encryptKeys) {
        mPreferences = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        mKey = new SecretKeySpec(Base64.decode(secureKey, Base64.NO_WRAP), KEY_ALGORITHM);
        mEncryptKeys = encryptKeys;
    }

    /**
     * Returns null when nothing is stored under the key, or when the stored value cannot be
     * decrypted with this store's key.
     */
    public String getString(String key) {
        String stored = mPreferences.getString(toStoredKey(key), null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mKey, new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Written with commit(), so the value is on disk when this returns.
     */
    public void put(String key, String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));

            byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);

            mPreferences.edit().putString(toStoredKey(key), Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        } catch (GeneralSecurityException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
    }

    public void clear() {
        mPreferences.edit().clear().commit();
    }

    private String toStoredKey(String key) {
        if (!mEncryptKeys) {
            return key;
        }
        try {
            Mac mac = Mac.getInstance(KEY_HASH_ALGORITHM);
            mac.init(new SecretKeySpec(mKey.getEncoded(), KEY_HASH_ALGORITHM));
            byte[] hash = mac.doFinal(key.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
