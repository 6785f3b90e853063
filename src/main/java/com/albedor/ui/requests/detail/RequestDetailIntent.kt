package com.albedor.ui.requests.detail

/**
 * User intents for the Request Detail screen.
 */
sealed interface RequestDetailIntent {

    /** Close the detail sheet */
    object Close : RequestDetailIntent
}
