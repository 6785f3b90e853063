/*
 * Wraps server calls for the person and their accounts, caching person and active-account details
 * in secure preferences for the synchronous getters.
 */
package com.albedor.data.repository

import com.albedor.data.api.ServerApi
import com.albedor.data.dto.AccountDto
import com.albedor.data.dto.PersonDto
import com.albedor.data.local.SecurePreferences

class UserRepository(
    private val api: ServerApi,
    private val securePrefs: SecurePreferences
) {
    /**
     * A server error throws before anything is cached.
     */
    suspend fun getMyPerson(): PersonDto {
        val response = api.getMyPerson()
        val person = response.data
        // Cache personId and firstName for later use
        securePrefs.savePersonId(person.id)
        securePrefs.saveUserFirstName(person.firstName)
        return person
    }
    suspend fun getAccounts(personId: String): List<AccountDto> {
        return api.getAccounts(personId).data
    }

    /**
     * Updates the person's active account on the server, then caches it locally.
     */
    suspend fun switchAccount(accountId: Int) {
        // The local value is written only after the server call returns, so a failed switch keeps
        // the old cached account.
        api.switchAccount(accountId)
        securePrefs.saveActiveAccountId(accountId.toString())
    }

    fun getPersonId(): String? = securePrefs.getPersonId()

    /**
     * Stored text that isn't a valid Int yields null, like a missing value.
     */
    fun getActiveAccountId(): Int? = securePrefs.getActiveAccountId()?.toIntOrNull()
    fun getUserFirstName(): String? = securePrefs.getUserFirstName()
}
