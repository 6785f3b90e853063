/*
 * A small working stand-in, written for this project, for the app's two servers: the main API and the
 * fund-manager server, which can't be had here. One local HTTP port serves both. Its state lives in memory,
 * seeded from the JSON files in stubs/backend/seed/ (one table per file). The tests and the start run it and
 * point the app's setting at it with pointAppAtThis().
 */
package com.albedor.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.UTF_8
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** One request as a route sees it: path parameters, query and form fields, the JSON body. */
class Call(val exchange: HttpExchange, val pathParams: List<String>) {
    val bodyText: String = exchange.requestBody.readBytes().toString(UTF_8)
    val query: Map<String, String> = parseForm(exchange.requestURI.rawQuery)
    val form: Map<String, String> by lazy { parseForm(bodyText) }
    val json: JsonObject by lazy { if (bodyText.isBlank()) JsonObject() else JsonParser.parseString(bodyText).asJsonObject }
    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
}

/** What a route answers: a status and a JSON value, or raw bytes with their content type. */
class Reply(val status: Int, val json: Any? = null, val bytes: ByteArray? = null, val contentType: String = "application/json")

class HttpError(val status: Int, message: String) : RuntimeException(message)

private class Route(val method: String, val path: Regex, val handler: (Call) -> Reply)

/** A field's string value, or null when the field is absent or JSON null. */
fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

private fun parseForm(raw: String?): Map<String, String> =
    raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        val (key, value) = (it.split("=", limit = 2) + "").take(2)
        URLDecoder.decode(key, UTF_8) to URLDecoder.decode(value, UTF_8)
    }

class Backend(seedDir: File = File("stubs/backend/seed")) : Closeable {

    val gson: Gson = GsonBuilder().serializeNulls().create()

    private val seedFiles = seedDir.listFiles { f -> f.name.endsWith(".json") }!!

    /** The seeded tables, by file name: people, accounts, and so on. Routes read and change them. */
    val tables: Map<String, MutableList<JsonObject>> = seedFiles.associate { it.name.removeSuffix(".json") to mutableListOf() }

    /** Puts every table back to its seed and forgets tokens and console lines. */
    fun reseed() {
        for (file in seedFiles) {
            tables.getValue(file.name.removeSuffix(".json")).apply {
                clear()
                addAll(JsonParser.parseString(file.readText()).asJsonArray.map { it.asJsonObject })
            }
        }
        synchronized(accessTokens) { accessTokens.clear() }
        refreshTokens.clear()
        synchronized(console) { console.clear() }
        refusedPaths.clear()
    }

    /** Paths the tests have this server refuse, with the status it answers them with; reseed() forgets them. */
    val refusedPaths = ConcurrentHashMap<String, Int>()

    /** Lines a person testing reads (SMS codes and the like), also printed on the console. */
    val console = mutableListOf<String>()

    // Bearer tokens name a person until they expire.
    private class Session(val personId: String, val expiresAt: Long)
    private val accessTokens = mutableMapOf<String, Session>()
    val refreshTokens = mutableMapOf<String, String>()
    var accessTokenSeconds = 3600L

    private val routes = mutableListOf<Route>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        reseed()
        authRoutes()
        portfolioRoutes()
        documentRoutes()
        withdrawalRoutes()
        announcementRoutes()
        contributionRoutes()
        fundManagerRoutes()
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
    }

    fun table(name: String): MutableList<JsonObject> = tables.getValue(name)

    fun route(method: String, path: String, handler: (Call) -> Reply) {
        routes += Route(method, Regex(path), handler)
    }

    fun say(line: String) {
        synchronized(console) { console += line }
        println("[backend] $line")
    }

    /** Points the app's setting (NetworkModule's base URLs) at this server. */
    fun pointAppAtThis() {
        System.setProperty("albedor.api.url", url)
        System.setProperty("albedor.fundmanager.url", url)
    }

    // ---- tokens: bearer tokens name a person until they expire ----


    /** Issues an access and a refresh token for the person, as the token endpoint answers them. */
    fun issueTokens(personId: String): JsonObject = synchronized(accessTokens) {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = Session(personId, System.currentTimeMillis() + accessTokenSeconds * 1000)
        refreshTokens[refresh] = personId
        JsonObject().apply {
            addProperty("access_token", access)
            addProperty("refresh_token", refresh)
            addProperty("expires_in", accessTokenSeconds)
        }
    }

    /** Ends every access token at once, as if they had all expired. */
    fun expireAccessTokens() = synchronized(accessTokens) { accessTokens.clear() }

    /** The person whose valid bearer token the call carries; 401 otherwise. */
    fun person(call: Call): JsonObject {
        val token = call.header("Authorization")?.removePrefix("Bearer ")
        val session = synchronized(accessTokens) { accessTokens[token] }
        if (session == null || session.expiresAt < System.currentTimeMillis()) throw HttpError(401, "invalid_token")
        return table("people").first { it["id"].asString == session.personId }
    }

    /** The person's active account: the one chosen last, else their first. */
    fun activeAccount(person: JsonObject): JsonObject? {
        val accounts = table("accounts").filter { it["personId"].asString == person["id"].asString }
        val active = person["activeAccountId"]?.takeUnless { it.isJsonNull }?.asInt
        return accounts.firstOrNull { it["id"].asInt == active } ?: accounts.firstOrNull()
    }

    fun ok(data: Any?): Reply = Reply(200, JsonObject().apply {
        addProperty("success", true)
        add("message", null)
        add("data", gson.toJsonTree(data))
    })

    /** When the last request came in or was answered (tests wait for the app's calls to settle). */
    @Volatile
    var lastRequestAt = 0L
        private set

    private fun handle(exchange: HttpExchange) {
        lastRequestAt = System.currentTimeMillis()
        val reply = try {
            val path = exchange.requestURI.path
            refusedPaths[path]?.let { throw HttpError(it, "refused") }
            val match = routes.firstNotNullOfOrNull { route ->
                if (route.method != exchange.requestMethod) null
                else route.path.matchEntire(path)?.let { route to it.groupValues.drop(1) }
            } ?: throw HttpError(404, "no route for ${exchange.requestMethod} $path")
            match.first.handler(Call(exchange, match.second))
        } catch (e: HttpError) {
            Reply(e.status, JsonObject().apply { addProperty("success", false); addProperty("message", e.message) })
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, JsonObject().apply { addProperty("success", false); addProperty("message", e.toString()) })
        }
        val body = reply.bytes ?: when (val json = reply.json) {
            null -> ByteArray(0)
            is JsonElement -> json.toString().toByteArray(UTF_8)
            else -> gson.toJson(json).toByteArray(UTF_8)
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
        lastRequestAt = System.currentTimeMillis()
    }

    override fun close() {
        server.stop(0)
    }
}
