package ca.zalvorio.library.bootstrap.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import ca.zalvorio.library.bootstrap.app.AbstractBootstrapApp;
import ca.zalvorio.library.bootstrap.logging.LogHelper;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * <p/>
 * Auth token store. Creates a key to encrypt a token. Encrypted auth token is saved in a
 * SecurePreferences store. Key is saved in the default Shared Preferences
 */
public class AuthTokenStore {

    private static final String TAG = "AuthTokenStore";

    /**
     * These names locate the stored key and token. Renaming them leaves existing stored tokens
     * unreadable.
     */
    private static final String PREFERENCES_KEY = "preferences safe key alias";
    private static final String AUTH_TOKEN_PREFERENCES_KEY = "auth token preferences key";
    private static final String PREFERENCES_STORE = "preferences_store";

    public static String retrieveAuthToken() {
        AbstractBootstrapApp app = AbstractBootstrapApp.getApp();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        String key = preferences.getString(PREFERENCES_KEY, null);

        // No saved key means no token was stored or it was cleared, so null is returned.
        if (key != null) {
            // Key exists, so load encryption.
            SecurePreferences securePreferences = new SecurePreferences(app, PREFERENCES_STORE, key,
                    true);

            return securePreferences.getString(AUTH_TOKEN_PREFERENCES_KEY);
        }

        return null;
    }

    public static void encryptAndStoreAuthToken(String authToken) {
        AbstractBootstrapApp app = AbstractBootstrapApp.getApp();

        try {
            // Generate a random key, using the AES cryptographic algorithm.
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // A new key is generated on every store, so a token saved under the previous key
            // cannot be read with it.
            SecretKey secretKey = keyGenerator.generateKey();
            // NO_WRAP keeps the encoded key as one line with no trailing newline.
            String key = Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP);

            // Save encryption key.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
            // commit() writes synchronously, so the key is saved before any data encrypted with
            // it.
            preferences.edit().putString(PREFERENCES_KEY, key).commit();

            // Create storage with encryption key.
            SecurePreferences securePreferences = new SecurePreferences(app, PREFERENCES_STORE, key,
                    true);

            // Removes entries written under the previous key before the new token is stored.
            securePreferences.clear();
            securePreferences.put(AUTH_TOKEN_PREFERENCES_KEY, authToken);
        } catch (Exception e) {
            // Failures are only logged and not rethrown, so the caller gets no signal.
            LogHelper.e(TAG, e.getMessage(), e);
        }
    }

    public static void clearAuthToken() {
        AbstractBootstrapApp app = AbstractBootstrapApp.getApp();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

        // Remove key and all stored data. Without the key stored data cannot be recovered.
        String key = preferences.getString(PREFERENCES_KEY, null);
        if (key != null) {
            // Key exists, so load encryption
            SecurePreferences securePreferences = new SecurePreferences(app, PREFERENCES_STORE, key,
                    true);
            securePreferences.clear();
        }

        // Runs even when no key was found. Afterwards retrieveAuthToken() returns null.
        preferences.edit().remove(PREFERENCES_KEY).commit();
    }
}
