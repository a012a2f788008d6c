/*
 * Declares the Retrofit HTTP contract for courier login, order listing, accepting and finishing
 * orders, and station search, plus a factory that builds the client. Calls return RxJava Single or
 * Completable values, so no request is sent until a caller subscribes. create wires OkHttp with
 * three-second timeouts, the RxJava 2 call adapter and the Gson converter.
 */
package com.yandex.scooter.app.api

import com.yandex.scooter.app.models.AuthRequest
import com.yandex.scooter.app.models.AuthResponse
import com.yandex.scooter.app.models.OrderListResponse
import com.yandex.scooter.app.models.Station
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

interface ApiServiceInterface {
    @POST("/api/v1/courier/login")
    fun auth(@Body auth: AuthRequest): Single<AuthResponse>

    @GET("/api/v1/orders/")
    fun getAllOrders(
        @Query("limit") limit: Int = 50,
        @Query("page") page: Int = 0
    ): Single<OrderListResponse>

    /**
     * Overload for station filtering; nearestStation has no default, so the first overload serves
     * the unfiltered case.
     */
    @GET("/api/v1/orders/")
    fun getAllOrders(
        @Query("limit") limit: Int = 50,
        @Query("page") page: Int = 0,
        @Query("nearestStation") nearestStation: String
    ): Single<OrderListResponse>

    /**
     * courierId defaults to 1 when the caller omits it.
     */
    @GET("/api/v1/orders/")
    fun getMineOrders(
        @Query("limit") limit: Int = 50,
        @Query("page") page: Int = 0,
        @Query("courierId") id: Int = 1
    ): Single<OrderListResponse>

    /**
     * Completable signals only completion or error; any response body is discarded.
     */
    @PUT("/api/v1/orders/accept/{id}")
    fun acceptOrder(
        @Path("id") orderId: Int,
        @Query("courierId") courierId: Int
    ): Completable


    @PUT("/api/v1/orders/finish/{id}")
    fun finishOrder(
        @Path("id") id: Int
    ): Completable

    @GET("/api/v1/stations/search")
    fun getAllStation(): Single<List<Station>>


    companion object Factory {

        const val API_VERSION = "v1"

        private const val DEFAULT_ENDPOINT = "https://api.scooter.example:80"


        fun create(baseUrl: String? = null): ApiServiceInterface {

            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .build()

            // A null baseUrl falls back to the default endpoint with a trailing slash, which
            // Retrofit requires; endpoint paths begin with a slash, so they resolve from the host
            // root.
            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl ?: "$DEFAULT_ENDPOINT/")
                .client(okHttpClient)
                .build()
            return retrofit.create(ApiServiceInterface::class.java)
        }
    }
}
