/*
 * Gson-mapped balance and distribution summary for one account, with all amounts held as Long.
 */
package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

/**
 * The last distribution, contribution, withdrawal and daily earnings are nullable, while the
 * balance and totals are not; memberSince stays a raw String with no date parsing.
 */
data class AccountInfoDto(
    @SerializedName("accountId") val accountId: String,
    @SerializedName("currentBalance") val currentBalance: Long,
    @SerializedName("totalDistributions") val totalDistributions: Long,
    @SerializedName("ytdDistributions") val ytdDistributions: Long,
    @SerializedName("lastYearDistributions") val lastYearDistributions: Long,
    @SerializedName("lastDistribution") val lastDistribution: Long?,
    @SerializedName("lastContribution") val lastContribution: Long?,
    @SerializedName("lastWithdrawal") val lastWithdrawal: Long?,
    @SerializedName("memberSince") val memberSince: String,
    @SerializedName("dailyEarnings") val dailyEarnings: Long?
)
