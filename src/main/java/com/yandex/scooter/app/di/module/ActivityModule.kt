/*
 * Dagger module that holds the Activity passed to its constructor and supplies that Activity plus
 * a main presenter.
 */
package com.yandex.scooter.app.di.module

import android.app.Activity

import com.yandex.scooter.app.ui.main.MainContract
import com.yandex.scooter.app.ui.main.MainPresenter

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private var activity: Activity) {

    @Provides
    fun provideActivity(): Activity {
        return this.activity
    }

    /**
     * Unscoped, so each request gets a new MainPresenter.
     */
    @Provides
    fun providePresenter(): MainContract.Presenter {
        return MainPresenter()
    }

}
