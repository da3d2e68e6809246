package com.melsarel.cargo.stub.api

// The stand-in's records, read from seed.json. Property names are the JSON keys; the shapes the
// app reads (warehouses, photos, stages, expenses, attachments, client codes) are sent as they are.

class Seed(
    val users: List<Account> = emptyList(),
    val warehouses: List<Warehouse> = emptyList(),
    val shipments: List<Shipment> = emptyList(),
    val cargos: List<Cargo> = emptyList(),
    val waybills: List<Waybill> = emptyList(),
    val notifications: List<Notification> = emptyList(),
)

/** A user; [state] is ACTIVE, INACTIVE or BLOCKED, [password] null when none was ever set. */
class Account(
    val id: String,
    var phone: String? = null,
    var phone_verified_at: String? = null,
    var email: String? = null,
    var password: String? = null,
    var first_name: String? = null,
    var last_name: String? = null,
    val country: String? = null,
    var city: String? = null,
    var address: String? = null,
    var preferred_language: String? = null,
    val role: String = "CLIENT",
    val state: String = "ACTIVE",
    val client_codes: List<ClientCode> = emptyList(),
)

class ClientCode(val code: String, val source: String? = null, val is_primary: Boolean = false)

class Warehouse(
    val id: String,
    val code: String? = null,
    val name: String? = null,
    val country: String? = null,
    val province: String? = null,
    val city: String? = null,
    val district: String? = null,
    val address: String? = null,
    val full_address: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val phone: String? = null,
    val contact_name: String? = null,
    val warehouse_type: String? = null,
    val is_active: Boolean = true,
    val photos: List<Photo> = emptyList(),
)

class Photo(val id: String, val file_url: String, val thumbnail_url: String? = null)

/** A transport run; its stages are reached in list order. Warehouses are given by id. */
class Shipment(
    val id: String,
    val shipment_number: String,
    val status: String,
    val origin_warehouse: String? = null,
    val destination_warehouse: String? = null,
    val transport_type: String? = null,
    val vehicle_number: String? = null,
    val planned_departure_at: String? = null,
    val actual_departure_at: String? = null,
    val planned_arrival_at: String? = null,
    val actual_arrival_at: String? = null,
    val delay_days: Int = 0,
    val stages: List<Stage> = emptyList(),
)

class Stage(val code: String, val name: String, val planned_at: String? = null, val reached_at: String? = null)

/** A client's cargo; warehouses by id, [shipment] by number, priced by [tariff] when it has one. */
class Cargo(
    val id: String,
    val owner: String,
    val cargo_number: String,
    var name: String? = null,
    var status: String,
    val cargo_type: String? = null,
    val pieces: Int? = null,
    val actual_weight_kg: Double? = null,
    val chargeable_weight_kg: Double? = null,
    val volume_m3: Double? = null,
    val description: String? = null,
    val receiver_name: String? = null,
    val receiver_phone: String? = null,
    val receiver_city: String? = null,
    val client_code: String? = null,
    val origin_warehouse: String? = null,
    val current_warehouse: String? = null,
    val destination_warehouse: String? = null,
    val shipment: String? = null,
    val tariff: Tariff? = null,
    val expenses: List<Expense> = emptyList(),
    val attachments: List<Attachment> = emptyList(),
    val received_at: String? = null,
    val sent_at: String? = null,
    var delivered_at: String? = null,
    val created_at: String? = null,
    var updated_at: String? = null,
    var status_changed_at: String? = null,
)

/** WEIGHT prices the chargeable (else actual) weight per kg, VOLUME the volume per m³. */
class Tariff(
    val method: String,
    val price_per_kg: Double? = null,
    val price_per_m3: Double? = null,
    val currency: String = "USD",
)

class Expense(
    val category: String,
    val description: String? = null,
    val quantity: Double? = null,
    val amount: Double,
    val currency: String,
    val expense_date: String? = null,
)

class Attachment(
    val id: String,
    val file_url: String,
    val thumbnail_url: String? = null,
    val mime_type: String? = null,
    val original_filename: String? = null,
    val created_at: String? = null,
)

/** A waybill over some of one shipment's cargos (by id); its totals are computed from them. */
class Waybill(
    val id: String,
    val waybill_number: String,
    val owner: String,
    val shipment: String,
    val cargos: List<String>,
    val discount: Double = 0.0,
    val discount_reason: String? = null,
    val client_note: String? = null,
    val issued_at: String? = null,
)

class Notification(
    val id: String,
    val owner: String,
    val type: String? = null,
    val title: String? = null,
    val body: String? = null,
    val entity_type: String? = null,
    val entity_id: String? = null,
    var is_read: Boolean = false,
    val created_at: String? = null,
)
