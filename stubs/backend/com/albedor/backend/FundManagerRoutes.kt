// Part of the stubs/ backend (see Backend.kt): the routes for the fund-manager server: messages and push tokens.
package com.albedor.backend

import com.google.gson.JsonObject

fun Backend.fundManagerRoutes() {
    // Every message the app sends the fund manager (callback, referral, contribution, withdrawal...), kept in the
    // "messages" table with its type and platform, and shown on the console.
    route("POST", "/api/message-to-fund-manager") { call ->
        val body = call.json
        val message = body.text("message")
        if (message.isNullOrBlank()) throw HttpError(400, "message is required")
        val type = body.text("type")
        table("messages") += JsonObject().apply {
            addProperty("type", type)
            addProperty("platform", body.text("platform"))
            addProperty("message", message)
            addProperty("at", System.currentTimeMillis())
        }
        say("Message to the fund manager [$type]: $message")
        ok(null)
    }

    // A device's push token for a user (by email); one row per token, the latest user wins.
    route("POST", "/api/push-tokens") { call ->
        val body = call.json
        val username = body.text("username")
        val token = body.text("fcmToken")
        if (username.isNullOrBlank() || token.isNullOrBlank()) throw HttpError(400, "username and fcmToken are required")
        val tokens = table("push_tokens")
        tokens.removeIf { it["fcmToken"].asString == token }
        tokens += JsonObject().apply {
            addProperty("username", username)
            addProperty("fcmToken", token)
            addProperty("platform", body.text("platform"))
        }
        Reply(200, JsonObject().apply { addProperty("success", true); addProperty("message", "Push token registered") })
    }
}
