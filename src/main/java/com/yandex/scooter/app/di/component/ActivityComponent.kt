/*
 * Dagger component built from ActivityModule; inject fills the @Inject members of a MainActivity.
 */
package com.yandex.scooter.app.di.component

import com.yandex.scooter.app.di.module.ActivityModule
import com.yandex.scooter.app.ui.main.MainActivity

import dagger.Component

@Component(modules = [(ActivityModule::class)])
interface ActivityComponent {
    fun inject(mainActivity: MainActivity)

}
