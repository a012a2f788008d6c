/*
 * Binds the main screen's view and presenter to the base contract.
 */
package com.yandex.scooter.app.ui.main

import com.yandex.scooter.app.ui.base.BaseContract

class MainContract {

    interface View : BaseContract.View

    interface Presenter : BaseContract.Presenter<View>

}
