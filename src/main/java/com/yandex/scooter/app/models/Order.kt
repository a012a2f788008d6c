/*
 * Mutable order record; it is a plain class, so equality compares references, not field values.
 */
package com.yandex.scooter.app.models

class Order(
    var id: Int,
    var courierId: Int,
    var firstName: String,
    var lastName: String,
    var address: String,
    var metroStation: String,
    var phone: String,
    var rentTime: Int,
    var deliveryDate: String,
    var track: Int,
    var status: String,
    var color: List<String>,
    var comment: String = "",
    var canceled: Boolean = false,
    var finished: Boolean = false,
    var createdAt: String,
    var updatedAt: String
) {
    /**
     * Not a constructor parameter, so every new Order starts at Status.CREATED.
     */
    var localStatus = Status.CREATED
}
