/*
 * Stateless Dagger module that supplies the auth and order presenters and the API service to
 * FragmentComponent.
 */
package com.yandex.scooter.app.di.module

import com.yandex.scooter.app.api.ApiServiceInterface
import com.yandex.scooter.app.ui.auth.AuthContract
import com.yandex.scooter.app.ui.auth.AuthPresenter
import com.yandex.scooter.app.ui.orders.OrderContract
import com.yandex.scooter.app.ui.orders.OrderPresenter

import dagger.Module
import dagger.Provides

@Module
class FragmentModule {

    /**
     * None of these providers is scoped, so every injection gets a fresh object.
     */
    @Provides
    fun provideAuthPresenter(): AuthContract.Presenter {
        return AuthPresenter()
    }

    @Provides
    fun provideOrderPresenter(): OrderContract.Presenter {
        return OrderPresenter()
    }

    /**
     * Building the service is left to the interface's own create factory.
     */
    @Provides
    fun provideApiService(): ApiServiceInterface {
        return ApiServiceInterface.create()
    }

}
