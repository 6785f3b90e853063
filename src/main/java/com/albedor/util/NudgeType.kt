/*
 * Lists the nudge kinds, each with a stored string key, a dismissable flag and a display title;
 * fromValue maps a key back to its constant.
 */
package com.albedor.util

enum class NudgeType(val value: String, val isDismissable: Boolean) {
    BOOST_INCOME("boost_income", isDismissable = true),
    REFER_FRIEND("refer_friend", isDismissable = true),
    FIVE_YEAR_PROJECTION("five_year_projection", isDismissable = false);

    fun title(): String = when (this) {
        BOOST_INCOME -> "Boost Your Income"
        REFER_FRIEND -> "Refer a Friend"
        FIVE_YEAR_PROJECTION -> "5-Year Growth"
    }

    companion object {
        /**
         * The match is exact and case-sensitive; an unknown key gives null.
         */
        fun fromValue(value: String): NudgeType? =
            entries.find { it.value == value }
    }
}
