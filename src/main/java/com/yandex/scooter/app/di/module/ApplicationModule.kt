/*
 * Dagger module that exposes the BaseApp given at construction as the Application binding.
 */
package com.yandex.scooter.app.di.module

import android.app.Application

import com.yandex.scooter.app.BaseApp
import com.yandex.scooter.app.di.scope.PerApplication

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ApplicationModule(private val baseApp: BaseApp) {

    /**
     * Qualified with PerApplication, so injection points must carry that annotation to receive
     * this Application.
     */
    @PerApplication
    @Provides
    @Singleton
    fun provideApplication(): Application {
        return baseApp
    }

}
