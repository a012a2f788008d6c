/*
 * Declares an empty class with no members.
 */
package com.yandex.scooter.app.ui.base

class BaseContractKt
