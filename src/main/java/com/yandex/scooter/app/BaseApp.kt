/*
 * Application subclass that keeps a static reference to itself, builds the dependency-injection
 * component and installs the crash-screen configuration when the process starts.
 */
package com.yandex.scooter.app

import android.app.Application
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.yandex.scooter.app.di.component.ApplicationComponent
import com.yandex.scooter.app.di.component.DaggerApplicationComponent
import com.yandex.scooter.app.di.module.ApplicationModule
import com.yandex.scooter.app.ui.CustomCrashActivity

class BaseApp : Application() {

    companion object {

        /**
         * Assigned in onCreate; calling getInstance before that throws, because the lateinit is
         * still unset.
         */
        private lateinit var instance: BaseApp

        private fun setInstance(app: BaseApp) {
            instance = app
        }

        fun getInstance(): BaseApp {
            return instance
        }
    }

    lateinit var component: ApplicationComponent


    override fun onCreate() {
        super.onCreate()
        instance = this
        setup()
    }

    fun setup() {
        component = DaggerApplicationComponent.builder()
            .applicationModule(ApplicationModule(this))
            .build()
        component.inject(this)

        // Uncaught crashes open CustomCrashActivity with error details instead of the default
        // crash dialog.
        CaocConfig.Builder.create()
            .enabled(true)
            .showErrorDetails(true)
            .errorDrawable(R.drawable.launcher_icon)
            .trackActivities(true)
            .errorActivity(CustomCrashActivity::class.java)
            .apply()
    }

    fun getApplicationComponent() = component
}
