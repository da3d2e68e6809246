/*
 * Keeps the API's accounts, tokens and records in memory. reset parses the seed JSON with Moshi
 * after resolveTimes turns its relative "now±N" times into ISO instants, then clears all tokens,
 * codes and login failures. login, refresh and verifyOtp all end in issueTokens, which maps new
 * random access and refresh tokens to one Session that authenticate, logout and changePassword
 * read later. Cargo, waybill and notification queries narrow to the caller's own records, and the
 * *Json helpers turn those records into maps, with charge and totals pricing cargos by tariff.
 * Each refusal is thrown as an ApiError carrying a status and a code.
 */
package com.melsarel.cargo.stub.api

import com.squareup.moshi.Moshi
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlin.math.roundToLong

/** A refused request: the HTTP status and the code the app reads from the error envelope. */
class ApiError(val status: Int, val code: String, message: String) : RuntimeException(message)

/** The signed-in caller of a request. */
internal class Caller(val user: Account, val session: Session)

/** One sign-in; [resetUntil] is set by an SMS sign-in, when a new password needs no current one. */
internal class Session(val userId: String, var resetUntil: Instant?)

/**
 * The stand-in's data and rules. Not thread-safe: the server runs one request at a time on it.
 */
internal class State(private val seedJson: String, private val moshi: Moshi) {

    var accessTtl: Duration = DEFAULT_ACCESS_TTL

    private val random = SecureRandom()
    private lateinit var users: MutableList<Account>
    private lateinit var warehouses: List<Warehouse>
    private lateinit var shipments: Map<String, Shipment>
    private lateinit var cargos: List<Cargo>
    private lateinit var waybills: List<Waybill>
    private lateinit var notifications: List<Notification>

    /** Every media path the data names; the server draws a placeholder for these only. */
    lateinit var mediaPaths: Set<String>
        private set

    private class Access(val session: Session, val expiresAt: Instant)
    private class Otp(val code: String, val expiresAt: Instant, val resendAt: Instant, var attempts: Int = 0)

    private val accessTokens = HashMap<String, Access>()
    private val refreshTokens = HashMap<String, Session>()
    private val otps = HashMap<String, Otp>()
    private val lastOtps = HashMap<String, String>()
    private val loginFailures = HashMap<String, MutableList<Instant>>()

    init {
        reset()
    }

    /** Back to the seed: seeded records, no sessions, no codes, default token lifetime. */
    fun reset() {
        val seed = moshi.adapter(Seed::class.java).fromJson(resolveTimes(seedJson, now()))!!
        users = seed.users.toMutableList()
        warehouses = seed.warehouses
        shipments = seed.shipments.associateBy { it.shipment_number }
        cargos = seed.cargos
        waybills = seed.waybills
        notifications = seed.notifications
        mediaPaths = (warehouses.flatMap { w -> w.photos.flatMap { listOf(it.file_url, it.thumbnail_url) } } +
            cargos.flatMap { c -> c.attachments.flatMap { listOf(it.file_url, it.thumbnail_url) } })
            .filterNotNull().toSet()
        accessTokens.clear()
        refreshTokens.clear()
        otps.clear()
        lastOtps.clear()
        loginFailures.clear()
        accessTtl = DEFAULT_ACCESS_TTL
    }

    fun lastOtp(phone: String): String? = lastOtps[phone]

    // ---- accounts and tokens ----

    fun authenticate(authorization: String?): Caller {
        val token = authorization?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")
        val access = accessTokens[token] ?: throw ApiError(401, "UNAUTHORIZED", "Sign-in required")
        if (!Instant.now().isBefore(access.expiresAt)) {
            throw ApiError(401, "TOKEN_EXPIRED", "The access token has expired")
        }
        return Caller(account(access.session.userId), access.session)
    }

    fun login(login: String, password: String): Map<String, Any?> {
        val key = login.trim().lowercase()
        if (key.isEmpty() || password.isEmpty()) validation("Login and password are required")
        val cutoff = Instant.now().minus(LOGIN_LOCK_WINDOW)
        val failures = loginFailures.getOrPut(key) { mutableListOf() }.apply { removeIf { it.isBefore(cutoff) } }
        if (failures.size >= MAX_LOGIN_FAILURES) {
            throw ApiError(429, "RATE_LIMIT_EXCEEDED", "Too many failed sign-ins; try again later")
        }
        // A login is a phone, an e-mail or any of the user's client codes.
        val user = users.firstOrNull { u ->
            u.phone == login.trim() || u.email.equals(key, ignoreCase = true) ||
                u.client_codes.any { it.code.equals(key, ignoreCase = true) }
        }
        if (user?.password == null || user.password != password) {
            failures += Instant.now()
            throw ApiError(401, "INVALID_CREDENTIALS", "Wrong login or password")
        }
        loginFailures.remove(key)
        checkActive(user)
        return issueTokens(Session(user.id, resetUntil = null)) + mapOf(
            "user" to userJson(user),
            "phone_verification_required" to (user.phone_verified_at == null),
        )
    }

    fun refresh(token: String): Map<String, Any?> {
        val session = refreshTokens.remove(token)
            ?: throw ApiError(401, "INVALID_REFRESH_TOKEN", "Unknown or revoked refresh token")
        return issueTokens(session)
    }

    /** Revokes the session of the given refresh token (when it is the caller's), else the caller's own. */
    fun logout(caller: Caller, refreshToken: String?) {
        val session = refreshTokens[refreshToken]?.takeIf { it.userId == caller.user.id } ?: caller.session
        refreshTokens.values.removeIf { it === session }
        accessTokens.values.removeIf { it.session === session }
    }

    fun me(caller: Caller) = mapOf("user" to userJson(caller.user))

    fun requestOtp(phone: String): Map<String, Any?> {
        val p = checkPhone(phone)
        return sendOtp("login:$p", p)
    }

    /** Signs in by an SMS code, creating the account (with the names given) for a new phone. */
    fun verifyOtp(phone: String, code: String, firstName: String?, lastName: String?, language: String?): Map<String, Any?> {
        val p = checkPhone(phone)
        checkOtp("login:$p", code)
        var user = users.firstOrNull { it.phone == p }
        val isNew = user == null
        if (user == null) {
            user = Account(
                id = token("u").take(13),
                phone = p,
                phone_verified_at = iso(now()),
                first_name = firstName?.trim()?.takeIf { it.isNotEmpty() },
                last_name = lastName?.trim()?.takeIf { it.isNotEmpty() },
                preferred_language = language,
                client_codes = listOf(ClientCode(nextClientCode(), source = "app", is_primary = true)),
            )
            users += user
        } else if (user.phone_verified_at == null) {
            // The code went to this phone, so it is confirmed now.
            user.phone_verified_at = iso(now())
        }
        checkActive(user)
        val session = Session(user.id, resetUntil = Instant.now().plus(PASSWORD_RESET_WINDOW))
        return issueTokens(session) + mapOf("user" to userJson(user), "is_new_user" to isNew)
    }

    fun requestPhoneConfirmation(caller: Caller, phone: String): Map<String, Any?> {
        val p = checkPhoneFree(caller, phone)
        return sendOtp("phone:${caller.user.id}:$p", p)
    }

    fun confirmPhone(caller: Caller, phone: String, code: String): Map<String, Any?> {
        val p = checkPhoneFree(caller, phone)
        checkOtp("phone:${caller.user.id}:$p", code)
        caller.user.phone = p
        caller.user.phone_verified_at = iso(now())
        return userJson(caller.user)
    }

    /** With [current] it must match; without, only during the reset window after an SMS sign-in. */
    fun changePassword(caller: Caller, current: String?, new: String) {
        if (new.length < MIN_PASSWORD) validation("The new password needs at least $MIN_PASSWORD characters")
        if (current != null) {
            if (current != caller.user.password) throw ApiError(400, "INVALID_CREDENTIALS", "The current password is wrong")
        } else if (caller.session.resetUntil?.isAfter(Instant.now()) != true) {
            throw ApiError(400, "INVALID_CREDENTIALS", "A new password without the current one needs a fresh SMS sign-in")
        }
        caller.user.password = new
        caller.session.resetUntil = null
    }

    // ---- profile ----

    fun updateProfile(user: Account, body: Map<String, Any?>): Map<String, Any?> {
        fun field(key: String): String? = body[key]?.let { it as? String ?: validation("$key must be a string") }
        val email = field("email")?.trim()
        if (!email.isNullOrEmpty()) {
            if (!EMAIL.matches(email)) validation("Malformed e-mail")
            if (users.any { it !== user && it.email.equals(email, ignoreCase = true) }) {
                throw ApiError(409, "USER_ALREADY_EXISTS", "This e-mail belongs to another account")
            }
        }
        if (field("first_name")?.isBlank() == true) validation("The first name can't be blank")
        field("first_name")?.let { user.first_name = it.trim() }
        field("last_name")?.let { user.last_name = it.trim().ifEmpty { null } }
        email?.let { user.email = it.ifEmpty { null } }
        field("city")?.let { user.city = it.trim().ifEmpty { null } }
        field("address")?.let { user.address = it.trim().ifEmpty { null } }
        field("preferred_language")?.let { user.preferred_language = it }
        return userJson(user)
    }

    fun clientCodes(user: Account): List<ClientCode> = user.client_codes

    // ---- cargos ----

    fun listCargos(user: Account, page: Int, pageSize: Int, q: String?, statuses: List<String>, sort: String?): Map<String, Any?> {
        val order = cargoOrder(sort ?: "-status_changed_at")
        val wanted = statuses.flatMap { it.split(',') }.map { it.trim().uppercase() }.filter { it.isNotEmpty() }.toSet()
        val text = q?.trim()?.lowercase().orEmpty()
        val found = cargosOf(user)
            .filter { wanted.isEmpty() || it.status.uppercase() in wanted }
            .filter { c ->
                text.isEmpty() || listOfNotNull(c.cargo_number, c.name, c.description, c.client_code, c.shipment)
                    .any { it.lowercase().contains(text) }
            }
            .sortedWith(order)
        return page(found, page, pageSize) { cargoJson(it) }
    }

    fun cargo(user: Account, id: String): Map<String, Any?> = cargoJson(ownCargo(user, id))

    fun attachments(user: Account, id: String): List<Attachment> = ownCargo(user, id).attachments

    fun renameCargo(user: Account, id: String, name: String): Map<String, Any?> {
        val cargo = ownCargo(user, id)
        val n = name.trim()
        if (n.isEmpty() || n.length > MAX_CARGO_NAME) validation("The name needs 1 to $MAX_CARGO_NAME characters")
        cargo.name = n
        cargo.updated_at = iso(now())
        return cargoJson(cargo)
    }

    /** Only an arrived cargo can be confirmed; it becomes DELIVERED. */
    fun confirmReceived(user: Account, id: String): Map<String, Any?> {
        val cargo = ownCargo(user, id)
        if (cargo.status.uppercase() !in ARRIVED) {
            throw ApiError(409, "CARGO_NOT_ARRIVED", "The cargo has not arrived yet")
        }
        val at = iso(now())
        cargo.status = "DELIVERED"
        cargo.delivered_at = at
        cargo.status_changed_at = at
        cargo.updated_at = at
        return cargoJson(cargo)
    }

    fun shipment(user: Account, number: String): Map<String, Any?> {
        val shipment = shipments[number]
        val mine = cargosOf(user).filter { it.shipment == number }
        if (shipment == null || mine.isEmpty()) notFound("shipment")
        return mapOf(
            "shipment_number" to shipment.shipment_number,
            "tracking" to trackingJson(shipment),
            "cargos" to mine.map { cargoJson(it) },
            "totals" to totals(mine),
        )
    }

    fun dashboard(user: Account): Map<String, Any?> {
        val mine = cargosOf(user)
        fun count(group: Set<String>) = mine.count { it.status.uppercase() in group }
        val nearestEta = mine.filter { it.status.uppercase() in ON_THE_ROAD }
            .mapNotNull { c -> c.shipment?.let { shipments[it] }?.takeIf { it.actual_arrival_at == null }?.let(::etaOf) }
            .minOrNull()
        return mapOf(
            "total_cargos" to mine.size,
            "active_cargos" to count(WAREHOUSE + ON_THE_ROAD + ARRIVED + PROBLEM),
            "at_warehouse" to count(WAREHOUSE),
            "in_transit" to count(ON_THE_ROAD),
            "ready_for_pickup" to count(setOf("READY_FOR_PICKUP")),
            "delivered" to count(setOf("DELIVERED")),
            "to_receive" to count(ARRIVED),
            "nearest_eta" to nearestEta?.let(::iso),
            "total_weight_kg" to round2(mine.sumOf { it.actual_weight_kg ?: 0.0 }),
            "status_counts" to mine.groupingBy { it.status }.eachCount(),
        )
    }

    // ---- waybills, warehouses, notifications ----

    fun waybills(user: Account): List<Map<String, Any?>> =
        waybills.filter { it.owner == user.id }.sortedByDescending { it.issued_at }.map { waybillJson(it) }

    fun waybill(user: Account, id: String): Map<String, Any?> =
        waybillJson(waybills.firstOrNull { it.id == id && it.owner == user.id } ?: notFound("waybill"))

    fun warehouses(page: Int, pageSize: Int): Map<String, Any?> = page(warehouses, page, pageSize) { it }

    fun warehouse(id: String): Warehouse = warehouses.firstOrNull { it.id == id } ?: notFound("warehouse")

    fun notifications(user: Account, page: Int, pageSize: Int, unreadOnly: Boolean): Map<String, Any?> {
        val mine = notificationsOf(user).filter { !unreadOnly || !it.is_read }.sortedByDescending { it.created_at }
        return page(mine, page, pageSize) { notificationJson(it) }
    }

    fun unreadCount(user: Account) = mapOf("unread" to notificationsOf(user).count { !it.is_read })

    fun markRead(user: Account, id: String): Map<String, Any?> {
        val n = notificationsOf(user).firstOrNull { it.id == id } ?: notFound("notification")
        n.is_read = true
        return notificationJson(n)
    }

    fun markAllRead(user: Account): Map<String, Any?> {
        notificationsOf(user).forEach { it.is_read = true }
        return unreadCount(user)
    }

    // ---- JSON shapes ----

    private fun userJson(u: Account) = mapOf(
        "id" to u.id,
        "client_code" to primaryCode(u),
        "phone" to u.phone,
        "phone_verified_at" to u.phone_verified_at,
        "email" to u.email,
        "first_name" to u.first_name,
        "last_name" to u.last_name,
        "country" to u.country,
        "city" to u.city,
        "address" to u.address,
        "preferred_language" to u.preferred_language,
        "role" to u.role,
    )

    private fun cargoJson(c: Cargo): Map<String, Any?> {
        val waybill = waybills.firstOrNull { c.id in it.cargos }
        return mapOf(
            "id" to c.id,
            "cargo_number" to c.cargo_number,
            "name" to c.name,
            "status" to c.status,
            "cargo_type" to c.cargo_type,
            "pieces" to c.pieces,
            "actual_weight_kg" to c.actual_weight_kg,
            "chargeable_weight_kg" to c.chargeable_weight_kg,
            "volume_m3" to c.volume_m3,
            "description" to c.description,
            "receiver_name" to c.receiver_name,
            "receiver_phone" to c.receiver_phone,
            "receiver_city" to c.receiver_city,
            "origin_warehouse" to brief(c.origin_warehouse),
            "current_warehouse" to brief(c.current_warehouse),
            "destination_warehouse" to brief(c.destination_warehouse),
            "received_at" to c.received_at,
            "sent_at" to c.sent_at,
            "delivered_at" to c.delivered_at,
            "created_at" to c.created_at,
            "updated_at" to c.updated_at,
            "client_code" to (c.client_code ?: primaryCode(account(c.owner))),
            "status_changed_at" to c.status_changed_at,
            "photo_thumbnail_url" to c.attachments.firstOrNull(::isImage)?.let { it.thumbnail_url ?: it.file_url },
            "tracking" to c.shipment?.let { shipments[it] }?.let(::trackingJson),
            "charge" to charge(c)?.json,
            "expenses" to c.expenses,
            "waybill_id" to waybill?.id,
            "waybill_number" to waybill?.waybill_number,
        )
    }

    private fun brief(id: String?): Map<String, Any?>? = id?.let { wid ->
        val w = warehouses.firstOrNull { it.id == wid } ?: return null
        mapOf("id" to w.id, "code" to w.code, "name" to w.name, "city" to w.city, "country" to w.country)
    }

    private fun trackingJson(s: Shipment): Map<String, Any?> {
        val current = s.stages.lastOrNull { it.reached_at != null }
        return mapOf(
            "shipment_number" to s.shipment_number,
            "stage_code" to current?.code,
            "stage_name" to current?.name,
            "stage_at" to current?.reached_at,
            "departed_at" to s.actual_departure_at,
            "eta" to etaOf(s)?.let(::iso),
            "arrived_at" to s.actual_arrival_at,
            "stages" to s.stages,
            "delay_days" to s.delay_days,
        )
    }

    /** The planned arrival moved by the delay. */
    private fun etaOf(s: Shipment): Instant? =
        s.planned_arrival_at?.let { Instant.parse(it).plus(s.delay_days.toLong(), ChronoUnit.DAYS) }

    private class Charge(val delivery: Double, val expenses: Double, val currency: String, val json: Map<String, Any?>)

    /** The delivery price by the tariff plus the cargo's expenses; null when it can't be priced. */
    private fun charge(c: Cargo): Charge? {
        val t = c.tariff ?: return null
        val weight = c.chargeable_weight_kg ?: c.actual_weight_kg
        val delivery = when (t.method.uppercase()) {
            "VOLUME" -> c.volume_m3?.let { v -> t.price_per_m3?.let { v * it } }
            else -> weight?.let { w -> t.price_per_kg?.let { w * it } }
        }?.let(::round2) ?: return null
        val expenses = round2(c.expenses.sumOf { it.amount })
        return Charge(
            delivery, expenses, t.currency,
            mapOf(
                "amount" to round2(delivery + expenses),
                "currency" to t.currency,
                "weight_kg" to weight,
                "volume_m3" to c.volume_m3,
                "price_per_kg" to t.price_per_kg,
                "price_per_m3" to t.price_per_m3,
                "method" to t.method,
                "delivery_amount" to delivery,
                "expenses_amount" to expenses,
            ),
        )
    }

    private fun totals(list: List<Cargo>, discount: Double = 0.0): Map<String, Any?> {
        val charges = list.map(::charge)
        val delivery = round2(charges.sumOf { it?.delivery ?: 0.0 })
        val services = round2(list.sumOf { c -> c.expenses.sumOf { it.amount } })
        return mapOf(
            "cargos" to list.size,
            "pieces" to list.sumOf { it.pieces ?: 1 },
            "weight_kg" to round2(list.sumOf { it.chargeable_weight_kg ?: it.actual_weight_kg ?: 0.0 }),
            "volume_m3" to round2(list.sumOf { it.volume_m3 ?: 0.0 }),
            "delivery" to delivery,
            "services" to services,
            "total" to round2(delivery + services - discount),
            "currency" to (charges.firstNotNullOfOrNull { it?.currency } ?: "USD"),
            "not_priced" to charges.count { it == null },
        )
    }

    private fun waybillJson(w: Waybill): Map<String, Any?> {
        val s = shipments[w.shipment]
        val user = account(w.owner)
        val list = w.cargos.mapNotNull { id -> cargos.firstOrNull { it.id == id } }
        val current = s?.stages?.lastOrNull { it.reached_at != null }
        return mapOf(
            "id" to w.id,
            "waybill_number" to w.waybill_number,
            "shipment" to mapOf(
                "id" to (s?.id ?: w.shipment),
                "shipment_number" to w.shipment,
                "status" to (s?.status ?: "PLANNED"),
                "origin_warehouse" to brief(s?.origin_warehouse),
                "destination_warehouse" to brief(s?.destination_warehouse),
                "transport_type" to s?.transport_type,
                "vehicle_number" to s?.vehicle_number,
                "actual_departure_at" to s?.actual_departure_at,
                "planned_departure_at" to s?.planned_departure_at,
                "planned_arrival_at" to s?.planned_arrival_at,
                "actual_arrival_at" to s?.actual_arrival_at,
                "current_stage_name" to current?.name,
                "current_stage_at" to current?.reached_at,
                "current_stage_code" to current?.code,
                "eta" to s?.let(::etaOf)?.let(::iso),
                "delay_days" to (s?.delay_days ?: 0),
            ),
            "client" to mapOf(
                "client_code" to primaryCode(user),
                "name" to listOfNotNull(user.first_name, user.last_name).joinToString(" ").ifBlank { null },
                "phone" to user.phone,
                "city" to user.city,
            ),
            "items" to list.mapIndexed { i, c ->
                val t = c.tariff
                mapOf(
                    "cargo_id" to c.id,
                    "cargo_number" to c.cargo_number,
                    "name" to c.name,
                    "description" to c.description,
                    "status" to c.status,
                    "pieces" to (c.pieces ?: 1),
                    "weight_kg" to (c.chargeable_weight_kg ?: c.actual_weight_kg),
                    "volume_m3" to c.volume_m3,
                    "place_number" to i + 1,
                    "method" to t?.method,
                    "rate" to if (t?.method.equals("VOLUME", true)) t?.price_per_m3 else t?.price_per_kg,
                    "delivery_amount" to charge(c)?.delivery,
                    "services_amount" to round2(c.expenses.sumOf { it.amount }),
                )
            },
            "services" to list.flatMap { c ->
                c.expenses.map {
                    mapOf(
                        "cargo_number" to c.cargo_number,
                        "category" to it.category,
                        "description" to it.description,
                        "amount" to it.amount,
                        "currency" to it.currency,
                    )
                }
            },
            "totals" to totals(list, w.discount) + ("discount" to w.discount),
            "discount_reason" to w.discount_reason,
            "client_note" to w.client_note,
            "issued_at" to w.issued_at,
        )
    }

    private fun notificationJson(n: Notification) = mapOf(
        "id" to n.id,
        "type" to n.type,
        "title" to n.title,
        "body" to n.body,
        "entity_type" to n.entity_type,
        "entity_id" to n.entity_id,
        "is_read" to n.is_read,
        "created_at" to n.created_at,
    )

    // ---- helpers ----

    private fun <T> page(all: List<T>, page: Int, size: Int, item: (T) -> Any?): Map<String, Any?> {
        if (page < 1 || size !in 1..MAX_PAGE_SIZE) validation("page must be 1 or more, page_size 1 to $MAX_PAGE_SIZE")
        return mapOf(
            "items" to all.drop((page - 1) * size).take(size).map(item),
            "total" to all.size,
            "page" to page,
            "page_size" to size,
            "pages" to (all.size + size - 1) / size,
        )
    }

    /** "a,-b": ascending a, then descending b; client_stage puts problems first, then arrived, on the road, the rest. */
    private fun cargoOrder(sort: String): Comparator<Cargo> = sort.split(',').map { it.trim() }
        .filter { it.isNotEmpty() }
        .map { key ->
            val field = key.removePrefix("-")
            val asc: Comparator<Cargo> = when (field) {
                "client_stage" -> compareBy { stageRank(it.status) }
                "status_changed_at" -> compareBy(nullsFirst()) { it.status_changed_at?.let(Instant::parse) }
                "created_at" -> compareBy(nullsFirst()) { it.created_at?.let(Instant::parse) }
                "cargo_number" -> compareBy { it.cargo_number }
                else -> validation("Unknown sort field: $field")
            }
            if (key.startsWith("-")) asc.reversed() else asc
        }
        .reduceOrNull { a, b -> a.then(b) } ?: validation("Empty sort")

    private fun stageRank(status: String) = when (status.uppercase()) {
        in PROBLEM -> 0
        in ARRIVED -> 1
        in ON_THE_ROAD -> 2
        else -> 3
    }

    private fun issueTokens(session: Session): Map<String, Any?> {
        val access = token("at_")
        val refresh = token("rt_")
        accessTokens[access] = Access(session, Instant.now().plus(accessTtl))
        refreshTokens[refresh] = session
        return mapOf("access_token" to access, "refresh_token" to refresh)
    }

    private fun sendOtp(key: String, phone: String): Map<String, Any?> {
        val now = Instant.now()
        otps[key]?.let { if (now.isBefore(it.resendAt)) throw ApiError(429, "OTP_RESEND_TOO_SOON", "Wait before asking for a new code") }
        val code = (1..OTP_LENGTH).joinToString("") { random.nextInt(10).toString() }
        otps[key] = Otp(code, now.plus(OTP_TTL), now.plus(OTP_RESEND))
        lastOtps[phone] = code
        // SMS can't be sent here: the code is printed instead.
        println("[api-stub] OTP for $phone: $code")
        return mapOf("expires_in" to OTP_TTL.seconds, "resend_in" to OTP_RESEND.seconds, "code_length" to OTP_LENGTH)
    }

    private fun checkOtp(key: String, code: String) {
        val otp = otps[key]
        if (otp == null || !Instant.now().isBefore(otp.expiresAt)) {
            otps.remove(key)
            throw ApiError(400, "OTP_NOT_REQUESTED", "No valid code was sent to this phone")
        }
        if (code != otp.code) {
            otp.attempts++
            if (otp.attempts >= OTP_MAX_ATTEMPTS) {
                otps.remove(key)
                throw ApiError(429, "OTP_ATTEMPTS_EXCEEDED", "Too many wrong codes; ask for a new one")
            }
            throw ApiError(400, "INVALID_OTP", "Wrong code")
        }
        otps.remove(key)
    }

    private fun checkPhone(phone: String): String =
        phone.trim().takeIf { PHONE.matches(it) } ?: throw ApiError(422, "INVALID_PHONE", "Phone must be +<8 to 15 digits>")

    private fun checkPhoneFree(caller: Caller, phone: String): String {
        val p = checkPhone(phone)
        if (users.any { it.phone == p && it.id != caller.user.id }) {
            throw ApiError(409, "PHONE_ALREADY_REGISTERED", "This phone belongs to another account")
        }
        return p
    }

    private fun checkActive(user: Account) = when (user.state.uppercase()) {
        "INACTIVE" -> throw ApiError(403, "USER_INACTIVE", "The account is not active")
        "BLOCKED" -> throw ApiError(403, "USER_BLOCKED", "The account is blocked")
        else -> Unit
    }

    private fun nextClientCode(): String =
        ((users.flatMap { u -> u.client_codes.mapNotNull { it.code.toIntOrNull() } }.maxOrNull() ?: 1000) + 1).toString()

    private fun primaryCode(u: Account): String? =
        (u.client_codes.firstOrNull { it.is_primary } ?: u.client_codes.firstOrNull())?.code

    private fun account(id: String) = users.first { it.id == id }
    private fun cargosOf(user: Account) = cargos.filter { it.owner == user.id }
    private fun ownCargo(user: Account, id: String) = cargosOf(user).firstOrNull { it.id == id } ?: notFound("cargo")
    private fun notificationsOf(user: Account) = notifications.filter { it.owner == user.id }
    private fun isImage(a: Attachment) = a.mime_type?.startsWith("image/") ?: true

    private fun token(prefix: String): String =
        prefix + ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    companion object {
        val DEFAULT_ACCESS_TTL: Duration = Duration.ofMinutes(15)
        private val OTP_TTL = Duration.ofMinutes(5)
        private val OTP_RESEND = Duration.ofSeconds(60)
        private const val OTP_LENGTH = 6
        private const val OTP_MAX_ATTEMPTS = 5
        private val PASSWORD_RESET_WINDOW = Duration.ofMinutes(10)
        private val LOGIN_LOCK_WINDOW = Duration.ofMinutes(15)
        private const val MAX_LOGIN_FAILURES = 5
        private const val MIN_PASSWORD = 6
        private const val MAX_CARGO_NAME = 100
        private const val MAX_PAGE_SIZE = 100
        private val PHONE = Regex("^\\+\\d{8,15}$")
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

        // The status groups the app shows (its StatusMapper).
        private val WAREHOUSE = setOf("CREATED", "EXPECTED", "RECEIVED_AT_WAREHOUSE", "INSPECTED", "PACKED", "READY_FOR_SHIPMENT")
        private val ON_THE_ROAD = setOf("ADDED_TO_SHIPMENT", "DEPARTED", "IN_TRANSIT", "ARRIVED_AT_TRANSIT_WAREHOUSE")
        private val ARRIVED = setOf("ARRIVED_AT_DESTINATION_WAREHOUSE", "READY_FOR_PICKUP", "OUT_FOR_DELIVERY")
        private val PROBLEM = setOf("PROBLEM")

        private fun now(): Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        private fun iso(t: Instant): String = t.truncatedTo(ChronoUnit.SECONDS).toString()
        private fun round2(v: Double): Double = (v * 100).roundToLong() / 100.0
        fun validation(message: String): Nothing = throw ApiError(422, "VALIDATION_ERROR", message)
        fun notFound(what: String): Nothing = throw ApiError(404, "NOT_FOUND", "No such $what")

        /** The seed's times are "now", "now-3d", "now+5h" or "now-30m", so the data stays current. */
        fun resolveTimes(json: String, now: Instant): String =
            Regex("\"now(?:([+-]\\d+)([dhm]))?\"").replace(json) { m ->
                val amount = m.groupValues[1].takeIf { it.isNotEmpty() }?.toLong() ?: 0L
                val unit = when (m.groupValues[2]) {
                    "d" -> ChronoUnit.DAYS
                    "h" -> ChronoUnit.HOURS
                    else -> ChronoUnit.MINUTES
                }
                "\"${iso(now.plus(amount, unit))}\""
            }
    }
}
