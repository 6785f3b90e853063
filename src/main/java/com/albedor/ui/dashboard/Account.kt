/*
 * Immutable account record; customTag and dateJoined may be absent.
 */
package com.albedor.ui.dashboard

data class Account(
    val id: Int,
    val name: String,
    val displayName: String,
    val accountType: String,
    val customTag: String?,
    val dateJoined: String?
)
