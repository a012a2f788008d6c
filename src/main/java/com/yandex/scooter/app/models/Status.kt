/*
 * Statuses, each paired with a fixed integer id; canceled uses -1.
 */
package com.yandex.scooter.app.models

enum class Status(val id: Int) {
    CREATED(0),
    IN_DELIVERY(1),
    DELIVERY_DONE(2),
    RENTING(3),
    CANCELED(-1)
}
