/*
 * Declares the Retrofit endpoints of the cargo client backend as suspend functions, with paths
 * relative to the configured base URL. It covers auth, profile and phone confirmation, cargo,
 * waybill and shipment reads, warehouses, paged cargo and notification lists, and the dashboard.
 * Each call returns the decoded DTO or throws, as Retrofit suspend functions do on non-2xx
 * responses. Calls declared without a return type discard the response body.
 */
package com.melsarel.cargo.core.network

import com.melsarel.cargo.data.remote.dto.AttachmentDto
import com.melsarel.cargo.data.remote.dto.ClientCargoDto
import com.melsarel.cargo.data.remote.dto.ClientCodeDto
import com.melsarel.cargo.data.remote.dto.ClientDashboardDto
import com.melsarel.cargo.data.remote.dto.ClientShipmentDto
import com.melsarel.cargo.data.remote.dto.ClientWaybillDto
import com.melsarel.cargo.data.remote.dto.LoginRequest
import com.melsarel.cargo.data.remote.dto.LoginResponseDto
import com.melsarel.cargo.data.remote.dto.LogoutRequest
import com.melsarel.cargo.data.remote.dto.MeResponseDto
import com.melsarel.cargo.data.remote.dto.NotificationDto
import com.melsarel.cargo.data.remote.dto.OtpLoginResponseDto
import com.melsarel.cargo.data.remote.dto.OtpRequestResponseDto
import com.melsarel.cargo.data.remote.dto.OtpVerifyRequest
import com.melsarel.cargo.data.remote.dto.PageDto
import com.melsarel.cargo.data.remote.dto.PasswordChangeRequest
import com.melsarel.cargo.data.remote.dto.PhoneConfirmRequest
import com.melsarel.cargo.data.remote.dto.PhoneRequest
import com.melsarel.cargo.data.remote.dto.ProfileUpdateRequest
import com.melsarel.cargo.data.remote.dto.RenameRequest
import com.melsarel.cargo.data.remote.dto.UnreadCountDto
import com.melsarel.cargo.data.remote.dto.UserDto
import com.melsarel.cargo.data.remote.dto.WarehouseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * This path and the verify and login paths end with suffixes that isPublicAuthPath matches, so
     * AuthInterceptor sends them without an Authorization header.
     */
    @POST("auth/otp/request")
    suspend fun requestOtp(@Body body: PhoneRequest): OtpRequestResponseDto

    @POST("auth/otp/verify")
    suspend fun verifyOtp(@Body body: OtpVerifyRequest): OtpLoginResponseDto

    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): LoginResponseDto

    /**
     * There is no return type, so only a successful status matters and the body is ignored.
     */
    @POST("auth/logout")
    suspend fun logout(@Body body: LogoutRequest)

    @POST("auth/password")
    suspend fun changePassword(@Body body: PasswordChangeRequest)

    @GET("auth/me")
    suspend fun me(): MeResponseDto

    @GET("client/profile")
    suspend fun getProfile(): UserDto

    @PATCH("client/profile")
    suspend fun updateProfile(@Body body: ProfileUpdateRequest): UserDto

    /**
     * It takes the same PhoneRequest as requestOtp, but this path is not public, so
     * AuthInterceptor attaches the stored access token.
     */
    @POST("auth/phone/request")
    suspend fun requestPhoneConfirmation(@Body body: PhoneRequest): OtpRequestResponseDto

    @POST("auth/phone/confirm")
    suspend fun confirmPhone(@Body body: PhoneConfirmRequest): UserDto

    @GET("client/client-codes")
    suspend fun clientCodes(): List<ClientCodeDto>

    @GET("client/waybills")
    suspend fun waybills(): List<ClientWaybillDto>

    @GET("client/waybills/{id}")
    suspend fun waybill(@Path("id") id: String): ClientWaybillDto

    @GET("client/shipments/{number}")
    suspend fun clientShipment(@Path("number") number: String): ClientShipmentDto

    @GET("client/cargos/{id}/attachments")
    suspend fun cargoAttachments(@Path("id") id: String): List<AttachmentDto>

    @POST("client/cargos/{id}/received")
    suspend fun confirmReceived(@Path("id") id: String): ClientCargoDto

    /**
     * Without an argument it asks for up to 100 warehouses in a single page.
     */
    @GET("warehouses")
    suspend fun listWarehouses(@Query("page_size") pageSize: Int = 100): PageDto<WarehouseDto>

    @GET("warehouses/{id}")
    suspend fun getWarehouse(@Path("id") id: String): WarehouseDto

    /**
     * A null q, status or sort is left out of the URL. Each status entry becomes its own repeated
     * parameter, so listOf("a", "b") sends status=a&status=b.
     */
    @GET("client/cargos")
    suspend fun listCargos(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("q") q: String? = null,
        @Query("status") status: List<String>? = null,
        @Query("sort") sort: String? = null,
    ): PageDto<ClientCargoDto>

    /**
     * The defaults ask for the first page of 50 notifications, read and unread alike.
     */
    @GET("client/notifications")
    suspend fun listNotifications(
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 50,
        @Query("unread_only") unreadOnly: Boolean = false,
    ): PageDto<NotificationDto>

    @GET("client/notifications/unread-count")
    suspend fun unreadCount(): UnreadCountDto

    @PATCH("client/notifications/{id}/read")
    suspend fun markNotificationRead(@Path("id") id: String): NotificationDto

    /**
     * It answers with an UnreadCountDto, the same shape that unreadCount returns.
     */
    @POST("client/notifications/read-all")
    suspend fun markAllNotificationsRead(): UnreadCountDto

    @GET("client/cargos/{id}")
    suspend fun getCargo(@Path("id") id: String): ClientCargoDto

    @GET("client/dashboard")
    suspend fun dashboard(): ClientDashboardDto

    @PATCH("client/cargos/{id}")
    suspend fun renameCargo(
        @Path("id") id: String,
        @Body body: RenameRequest,
    ): ClientCargoDto
}
