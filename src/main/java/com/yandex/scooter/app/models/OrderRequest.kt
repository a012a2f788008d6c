/*
 * Paging query made of the page size, page number, nearest station and courier id.
 */
package com.yandex.scooter.app.models

data class OrderRequest(val limit: Int, val page: Int, val nearestStation: String, val courierId: Int)
