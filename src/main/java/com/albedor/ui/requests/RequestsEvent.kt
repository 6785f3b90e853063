/*
 * One-off actions for the requests screen: opening the new-request or detail sheet, or showing a
 * toast or an error.
 */
package com.albedor.ui.requests

import com.albedor.data.dto.WithdrawalRequest

sealed class RequestsEvent {
    object ShowNewRequestBottomSheet : RequestsEvent()
    data class ShowRequestDetailBottomSheet(val request: WithdrawalRequest) : RequestsEvent()
    data class ShowToast(val message: String) : RequestsEvent()
    data class ShowError(val message: String) : RequestsEvent()
}
