/*
 * Single point through which screens reach the backend: it forwards each call to the current
 * ApiServiceInterface and keeps shared in-memory state for the courier id, stations and orders.
 */
package com.yandex.scooter.app.data

import com.yandex.scooter.app.api.ApiServiceInterface
import com.yandex.scooter.app.models.AuthRequest
import com.yandex.scooter.app.models.Order
import com.yandex.scooter.app.models.OrderListResponse
import com.yandex.scooter.app.models.Station
import com.yandex.scooter.app.models.StationFilter
import io.reactivex.Single

class MainRepository {

    var api: ApiServiceInterface = ApiServiceInterface.create()

    /**
     * Stays 0 until a caller sets it; getMineOrders sends whatever value it holds.
     */
    var courierId = 0
    var stations: MutableList<Station> = mutableListOf()
    var orders: MutableList<Order> = mutableListOf()

    fun auth(authRequest: AuthRequest) = api.auth(authRequest)


    fun getAllOrders(selectedStations: List<Station>?): Single<OrderListResponse> {
        return if (selectedStations.isNullOrEmpty()) {
            api.getAllOrders()
        } else {
          // Each station number is wrapped in double quotes before StationFilter formats it, so
          // numbers 12 and 7 become "12" and "7".
          api.getAllOrders(
              nearestStation = StationFilter(selectedStations.map { "\"${it.number}\"" }).toString()
          )
        }
    }

    fun getMineOrders() = api.getMineOrders(
        id = courierId
    )

    fun acceptOrder(orderId: Int, courierId: Int) = api.acceptOrder(orderId, courierId)

    fun finishOrder(orderId: Int) = api.finishOrder(orderId)

    fun getAllStation() = api.getAllStation()

    fun updateEndpoint(baseUrl: String) {
        // Replaces the client; calls made afterwards go to the new base URL.
        api = ApiServiceInterface.create(baseUrl)
    }

    /**
     * Returns the first cached station with that number, or null if none match.
     */
    fun getStationByCode(number: String): Station? = stations.find { it.number == number }


    companion object {

        /**
         * A single shared instance, built on first access. getInstance() returns this same object.
         */
        val INSTANCE: MainRepository by lazy { MainRepository() }

        @JvmStatic
        fun getInstance(): MainRepository {
            return INSTANCE
        }
    }
}
