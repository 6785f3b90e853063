/*
 * Holds immutable profile display state; defaults describe nothing loaded yet, with "-" shown for
 * member date and address until set.
 */
package com.albedor.ui.profile

import com.albedor.data.dto.AccountDto
import com.albedor.data.dto.PersonDto

data class ProfileScreen(
    val person: PersonDto? = null,
    val selectedAccount: AccountDto? = null,
    val memberSince: String = "-",
    val userAddress: String = "-",
    val isLoading: Boolean = false,
    val appVersion: String = "",
    val buildNumber: String = ""
)
