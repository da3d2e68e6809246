/*
 * A stand-in for the cargo app's REST server, which can't be had here. It serves exactly the
 * endpoints of the app's ApiService plus the token refresh call, under /api/v1/, with the rules
 * the app's code expects (accounts, SMS codes, expiring access tokens and rotating refresh tokens,
 * cargos, shipments, waybills, notifications, warehouses), on in-memory data seeded from
 * seed.json beside it, and draws plain placeholder images for the photo paths that data names.
 * SMS can't be sent, so each code it issues is printed (and readable in-process by lastOtp).
 */
package com.melsarel.cargo.stub.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.util.concurrent.Executors
import javax.imageio.ImageIO

const val API_PREFIX = "/api/v1/"

/** Starts the stand-in on the port given as the first argument or by -Dapi.stub.port (default 8080). */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: System.getProperty("api.stub.port")?.toInt() ?: 8080
    val stub = ApiStub().start(port)
    println("API stand-in at ${stub.baseUrl} (point the app at it with -Dapi.base.url=${stub.baseUrl})")
}

/** The server, and its handle for tests: start, base URL, last OTP code, reset, token lifetime. */
class ApiStub(seedJson: String = defaultSeed()) {

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val json = moshi.adapter(Any::class.java)
    private val state = State(seedJson, moshi)
    private var server: HttpServer? = null

    /** Lifetime of the access tokens issued from now on; zero makes them expire at once. */
    var accessTokenTtl: Duration
        get() = synchronized(state) { state.accessTtl }
        set(value) = synchronized(state) { state.accessTtl = value }

    /** Listens on this machine's loopback; port 0 takes a free one. */
    fun start(port: Int = 0): ApiStub = apply {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { ex -> ex.use { handle(it) } }
            executor = Executors.newCachedThreadPool { r -> Thread(r, "api-stub").apply { isDaemon = true } }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    val port: Int get() = checkNotNull(server) { "not started" }.address.port

    val baseUrl: String get() = "http://127.0.0.1:$port$API_PREFIX"

    /** The last code sent to [phone] (as the app sends it, e.g. +99361234567), or null. */
    fun lastOtp(phone: String): String? = synchronized(state) { state.lastOtp(phone) }

    /** Back to the seeded data, with no sessions or codes and the default token lifetime. */
    fun reset() = synchronized(state) { state.reset() }

    private class Call(
        val params: List<String>,
        val query: Map<String, List<String>>,
        val body: Map<String, Any?>,
        val authorization: String?,
    ) {
        fun str(key: String): String? = body[key]?.let { it as? String ?: State.validation("$key must be a string") }
        fun req(key: String): String = str(key) ?: State.validation("$key is required")
        fun q(key: String): String? = query[key]?.lastOrNull()
        fun int(key: String, default: Int): Int =
            q(key)?.let { it.toIntOrNull() ?: State.validation("$key must be a number") } ?: default
    }

    private class Route(val method: String, pattern: String, val public: Boolean, val run: (Call, Caller?) -> Any?) {
        val parts = pattern.split('/')

        /** The path's values where the pattern has {}, or null when it does not match. */
        fun match(path: List<String>): List<String>? {
            if (path.size != parts.size) return null
            return parts.indices.mapNotNull { i ->
                when (parts[i]) {
                    "{}" -> path[i]
                    path[i] -> null
                    else -> return null
                }
            }
        }
    }

    private fun open(method: String, pattern: String, run: (Call) -> Any?) =
        Route(method, pattern, public = true) { c, _ -> run(c) }

    private fun auth(method: String, pattern: String, run: (Call, Caller) -> Any?) =
        Route(method, pattern, public = false) { c, caller -> run(c, caller!!) }

    private val routes = listOf(
        open("POST", "auth/otp/request") { state.requestOtp(it.req("phone")) },
        open("POST", "auth/otp/verify") {
            state.verifyOtp(it.req("phone"), it.req("code"), it.str("first_name"), it.str("last_name"), it.str("preferred_language"))
        },
        open("POST", "auth/login") { state.login(it.req("login"), it.req("password")) },
        open("POST", "auth/refresh") { state.refresh(it.req("refresh_token")) },
        auth("POST", "auth/logout") { c, u -> state.logout(u, c.str("refresh_token")) },
        auth("POST", "auth/password") { c, u -> state.changePassword(u, c.str("current_password"), c.req("new_password")) },
        auth("GET", "auth/me") { _, u -> state.me(u) },
        auth("POST", "auth/phone/request") { c, u -> state.requestPhoneConfirmation(u, c.req("phone")) },
        auth("POST", "auth/phone/confirm") { c, u -> state.confirmPhone(u, c.req("phone"), c.req("code")) },
        auth("GET", "client/profile") { _, u -> state.me(u)["user"] },
        auth("PATCH", "client/profile") { c, u -> state.updateProfile(u.user, c.body) },
        auth("GET", "client/client-codes") { _, u -> state.clientCodes(u.user) },
        auth("GET", "client/dashboard") { _, u -> state.dashboard(u.user) },
        auth("GET", "client/cargos") { c, u ->
            state.listCargos(
                u.user, c.int("page", 1), c.int("page_size", 20), c.q("q"), c.query["status"].orEmpty(), c.q("sort"),
            )
        },
        auth("GET", "client/cargos/{}") { c, u -> state.cargo(u.user, c.params[0]) },
        auth("PATCH", "client/cargos/{}") { c, u -> state.renameCargo(u.user, c.params[0], c.req("name")) },
        auth("GET", "client/cargos/{}/attachments") { c, u -> state.attachments(u.user, c.params[0]) },
        auth("POST", "client/cargos/{}/received") { c, u -> state.confirmReceived(u.user, c.params[0]) },
        auth("GET", "client/shipments/{}") { c, u -> state.shipment(u.user, c.params[0]) },
        auth("GET", "client/waybills") { _, u -> state.waybills(u.user) },
        auth("GET", "client/waybills/{}") { c, u -> state.waybill(u.user, c.params[0]) },
        auth("GET", "client/notifications") { c, u ->
            state.notifications(u.user, c.int("page", 1), c.int("page_size", 50), c.q("unread_only") == "true")
        },
        auth("GET", "client/notifications/unread-count") { _, u -> state.unreadCount(u.user) },
        auth("PATCH", "client/notifications/{}/read") { c, u -> state.markRead(u.user, c.params[0]) },
        auth("POST", "client/notifications/read-all") { _, u -> state.markAllRead(u.user) },
        auth("GET", "warehouses") { c, _ -> state.warehouses(c.int("page", 1), c.int("page_size", 20)) },
        auth("GET", "warehouses/{}") { c, _ -> state.warehouse(c.params[0]) },
    )

    private fun handle(ex: HttpExchange) {
        try {
            val rawPath = ex.requestURI.rawPath
            if (ex.requestMethod == "GET" && rawPath in synchronized(state) { state.mediaPaths }) {
                return send(ex, 200, placeholderPng(rawPath), "image/png")
            }
            if (!rawPath.startsWith(API_PREFIX)) State.notFound("path")
            val path = rawPath.removePrefix(API_PREFIX).trimEnd('/').split('/').map(::decode)
            val matching = routes.mapNotNull { r -> r.match(path)?.let { r to it } }
            if (matching.isEmpty()) State.notFound("path")
            val (route, params) = matching.firstOrNull { it.first.method == ex.requestMethod }
                ?: throw ApiError(405, "METHOD_NOT_ALLOWED", "${ex.requestMethod} is not allowed here")
            val call = Call(params, query(ex.requestURI.rawQuery), body(ex), ex.requestHeaders.getFirst("Authorization"))
            val result = synchronized(state) {
                route.run(call, if (route.public) null else state.authenticate(call.authorization))
            }
            if (result == null || result == Unit) send(ex, 204, null) else sendJson(ex, 200, result)
        } catch (e: ApiError) {
            sendJson(ex, e.status, mapOf("error" to mapOf("code" to e.code, "message" to e.message)))
        } catch (e: Exception) {
            e.printStackTrace()
            sendJson(ex, 500, mapOf("error" to mapOf("code" to "INTERNAL_ERROR", "message" to e.toString())))
        }
    }

    private fun body(ex: HttpExchange): Map<String, Any?> {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (text.isBlank()) return emptyMap()
        @Suppress("UNCHECKED_CAST")
        return runCatching { json.fromJson(text) as Map<String, Any?> }.getOrElse { State.validation("The body must be a JSON object") }
    }

    private fun query(raw: String?): Map<String, List<String>> = raw.orEmpty().split('&')
        .filter { it.isNotEmpty() }
        .map { it.substringBefore('=') to decode(it.substringAfter('=', "")) }
        .groupBy({ decode(it.first) }, { it.second })

    private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

    private fun sendJson(ex: HttpExchange, status: Int, value: Any) =
        send(ex, status, json.toJson(value).toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray?, type: String? = null) {
        type?.let { ex.responseHeaders.set("Content-Type", it) }
        ex.sendResponseHeaders(status, if (bytes == null) -1 else bytes.size.toLong())
        bytes?.let { ex.responseBody.write(it) }
    }

    companion object {
        fun defaultSeed(): String =
            checkNotNull(ApiStub::class.java.getResource("/seed.json")) { "seed.json missing" }.readText()

        /** A small image of one plain colour, told apart by its path. */
        fun placeholderPng(path: String): ByteArray {
            val hue = (path.hashCode() and 0x7fffffff) % 360 / 360f
            val image = BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply {
                color = Color.getHSBColor(hue, 0.35f, 0.85f)
                fillRect(0, 0, image.width, image.height)
                dispose()
            }
            return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }
    }
}
