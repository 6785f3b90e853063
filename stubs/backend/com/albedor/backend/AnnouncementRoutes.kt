// Part of the stubs/ backend (see Backend.kt): the routes for announcements for notifications.
package com.albedor.backend

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * GET /api/v1/auth/announcements?limit=N: the seeded announcements, newest first (ISO dates sort as text), at most
 * N of them (5 when no limit is sent), each with an absolute imageUrl when it has an image. GET /media/{name}
 * serves an announcement's image: a PNG drawn here, 404 for a name no announcement uses.
 */
fun Backend.announcementRoutes() {
    route("GET", "/api/v1/auth/announcements") { call ->
        person(call)
        val limit = call.query["limit"]?.toIntOrNull() ?: 5
        if (limit < 0) throw HttpError(400, "limit must not be negative")
        val list = table("announcements").sortedByDescending { it["date"].asString }.take(limit).map { a ->
            mapOf(
                "id" to a["id"].asString,
                "title" to a["title"].asString,
                "content" to a["content"].asString,
                "date" to a["date"].asString,
                "imageUrl" to a["image"]?.takeUnless { it.isJsonNull }?.let { "$url/media/${it.asString}" },
                "actionUrl" to a.text("actionUrl")
            )
        }
        ok(list)
    }

    route("GET", "/media/([A-Za-z0-9._-]+)") { call ->
        val name = call.pathParams[0]
        if (table("announcements").none { it["image"]?.takeUnless { j -> j.isJsonNull }?.asString == name }) {
            throw HttpError(404, "no image $name")
        }
        val image = BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color(0x1E, 0x6F, 0xD9)
            fillRect(0, 0, 320, 160)
            color = Color.WHITE
            fillOval(120, 40, 80, 80)
            dispose()
        }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        Reply(200, bytes = bytes, contentType = "image/png")
    }
}
