/*
 * Dagger component built from ApplicationModule; inject fills the @Inject members of BaseApp.
 */
package com.yandex.scooter.app.di.component

import com.yandex.scooter.app.BaseApp
import com.yandex.scooter.app.di.module.ApplicationModule

import dagger.Component

@Component(modules = [(ApplicationModule::class)])
interface ApplicationComponent {
    fun inject(application: BaseApp)
}
