package com.albedor.data.local

import android.content.Context
import android.content.SharedPreferences

/**
 * Stores the session (OAuth tokens and their expiry), the cached user data, the login
 * temporaries, the PIN, the biometric flag and the account tags in a private SharedPreferences file.
 */
class SecurePreferences(context: Context) {

    companion object {
        private const val PREFS_NAME = "albedor_secure_prefs"

        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_TOKEN_EXPIRES_AT = "token_expires_at"

        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_PERSON_ID = "person_id"
        private const val KEY_USER_FIRST_NAME = "user_first_name"
        private const val KEY_ACTIVE_ACCOUNT_ID = "active_account_id"

        private const val KEY_TEMP_EMAIL = "temp_email"
        private const val KEY_TEMP_PASSWORD = "temp_password"
        private const val KEY_TEMP_SMS_TOKEN = "temp_sms_token"

        private const val KEY_PIN = "pin"
        private const val KEY_BIOMETRIC_ENABLED = "biometric_enabled"
        private const val KEY_PIN_ATTEMPTS = "pin_attempts"

        private const val KEY_ACCOUNT_TAG_PREFIX = "account_tag_"

        /**
         * A token this close to its expiry counts as expiring soon.
         */
        private const val EXPIRING_SOON_MS = 5 * 60 * 1000L
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // ============== Tokens ==============

    /**
     * The expiry is kept as an absolute time: now + expiresInSeconds.
     */
    fun saveAuthToken(accessToken: String, refreshToken: String, expiresInSeconds: Long) {
        prefs.edit()
            .putString(KEY_ACCESS_TOKEN, accessToken)
            .putString(KEY_REFRESH_TOKEN, refreshToken)
            .putLong(KEY_TOKEN_EXPIRES_AT, System.currentTimeMillis() + expiresInSeconds * 1000L)
            .apply()
    }

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS_TOKEN, null)

    fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH_TOKEN, null)

    fun clearAuthToken() {
        prefs.edit()
            .remove(KEY_ACCESS_TOKEN)
            .remove(KEY_REFRESH_TOKEN)
            .remove(KEY_TOKEN_EXPIRES_AT)
            .apply()
    }

    fun isLoggedIn(): Boolean = !getAccessToken().isNullOrBlank()

    /**
     * With no stored expiry the token counts as expired.
     */
    fun isTokenExpired(): Boolean {
        val expiresAt = prefs.getLong(KEY_TOKEN_EXPIRES_AT, 0L)
        return System.currentTimeMillis() >= expiresAt
    }

    fun isTokenExpiringSoon(): Boolean {
        val expiresAt = prefs.getLong(KEY_TOKEN_EXPIRES_AT, 0L)
        return System.currentTimeMillis() + EXPIRING_SOON_MS >= expiresAt
    }

    // ============== User ==============

    fun saveUserEmail(email: String) {
        prefs.edit().putString(KEY_USER_EMAIL, email).apply()
    }

    fun getUserEmail(): String? = prefs.getString(KEY_USER_EMAIL, null)

    fun savePersonId(personId: String) {
        prefs.edit().putString(KEY_PERSON_ID, personId).apply()
    }

    fun getPersonId(): String? = prefs.getString(KEY_PERSON_ID, null)

    /**
     * Property form of getPersonId(); the JVM name keeps it apart from that function.
     */
    @get:JvmName("personIdValue")
    val personId: String? get() = getPersonId()

    /**
     * A null name removes the stored one.
     */
    fun saveUserFirstName(firstName: String?) {
        prefs.edit().putString(KEY_USER_FIRST_NAME, firstName).apply()
    }

    fun getUserFirstName(): String? = prefs.getString(KEY_USER_FIRST_NAME, null)

    fun saveActiveAccountId(accountId: String) {
        prefs.edit().putString(KEY_ACTIVE_ACCOUNT_ID, accountId).apply()
    }

    fun getActiveAccountId(): String? = prefs.getString(KEY_ACTIVE_ACCOUNT_ID, null)

    /**
     * Property form of getActiveAccountId(); the JVM name keeps it apart from that function.
     */
    @get:JvmName("activeAccountIdValue")
    val activeAccountId: String? get() = getActiveAccountId()

    // ============== Login temporaries (between the login and SMS screens) ==============

    fun saveTempEmail(email: String) {
        prefs.edit().putString(KEY_TEMP_EMAIL, email).apply()
    }

    fun getTempEmail(): String? = prefs.getString(KEY_TEMP_EMAIL, null)

    fun saveTempPassword(password: String) {
        prefs.edit().putString(KEY_TEMP_PASSWORD, password).apply()
    }

    fun getTempPassword(): String? = prefs.getString(KEY_TEMP_PASSWORD, null)

    fun saveTempSmsToken(smsToken: String) {
        prefs.edit().putString(KEY_TEMP_SMS_TOKEN, smsToken).apply()
    }

    fun getTempSmsToken(): String? = prefs.getString(KEY_TEMP_SMS_TOKEN, null)

    fun clearTempCredentials() {
        prefs.edit()
            .remove(KEY_TEMP_EMAIL)
            .remove(KEY_TEMP_PASSWORD)
            .remove(KEY_TEMP_SMS_TOKEN)
            .apply()
    }

    // ============== PIN and biometrics ==============

    fun savePin(pin: String) {
        prefs.edit().putString(KEY_PIN, pin).apply()
    }

    /**
     * Null means no PIN has been set up.
     */
    fun getPin(): String? = prefs.getString(KEY_PIN, null)

    fun setBiometricEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_BIOMETRIC_ENABLED, enabled).apply()
    }

    fun isBiometricEnabled(): Boolean = prefs.getBoolean(KEY_BIOMETRIC_ENABLED, false)

    fun savePinAttempts(count: Int) {
        prefs.edit().putInt(KEY_PIN_ATTEMPTS, count).apply()
    }

    fun getPinAttempts(): Int = prefs.getInt(KEY_PIN_ATTEMPTS, 0)

    // ============== Account tags ==============

    fun getAccountTag(accountId: String): String? =
        prefs.getString(KEY_ACCOUNT_TAG_PREFIX + accountId, null)

    /**
     * The tag is stored as given, so a blank tag is kept and reads back blank.
     */
    fun setAccountTag(accountId: String, tag: String) {
        prefs.edit().putString(KEY_ACCOUNT_TAG_PREFIX + accountId, tag).apply()
    }

    // ============== All ==============

    /**
     * Removes everything in this file: tokens, email, person id, first name, active account,
     * account tags, PIN, wrong-PIN count, biometric flag and login temporaries.
     */
    fun clearAll() {
        prefs.edit().clear().apply()
    }
}
