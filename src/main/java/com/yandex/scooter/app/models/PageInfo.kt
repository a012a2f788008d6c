/*
 * Paging metadata: the total count plus the page number and limit.
 */
package com.yandex.scooter.app.models

data class PageInfo(val total: Int, val page: Int, val limit: Int)
