/*
 * One page of orders; both fields are nullable, so callers must handle their absence.
 */
package com.yandex.scooter.app.models

data class OrderListResponse(val orders: List<Order>?, val pageInfo: PageInfo?)
