/*
 * Dagger component built from FragmentModule that injects the fragments listed below, with one
 * overload per concrete fragment type.
 */
package com.yandex.scooter.app.di.component

import com.yandex.scooter.app.di.module.FragmentModule
import com.yandex.scooter.app.ui.auth.AuthFragment
import com.yandex.scooter.app.ui.base.BaseFragment
import com.yandex.scooter.app.ui.orders.OrderFragment

import dagger.Component

@Component(modules = [(FragmentModule::class)])
interface FragmentComponent {
    /**
     * Only members declared on BaseFragment get filled through this overload, because Dagger
     * injects by the static parameter type.
     */
    fun inject(baseFragment: BaseFragment)
    fun inject(authFragment: AuthFragment)
    fun inject(orderFragment: OrderFragment)
}
