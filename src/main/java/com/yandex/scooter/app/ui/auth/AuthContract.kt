package com.yandex.scooter.app.ui.auth

import com.yandex.scooter.app.ui.base.BaseContract

class AuthContract {

    interface View : BaseContract.View {
        fun authError(error: Throwable?)
        /**
         * id is the value the view stores as LoggedState.
         */
        fun authSuccess(id: Int)
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun auth(login: String, password: String)
        /**
         * False when the URL is rejected; the view is told why.
         */
        fun onBackendChanged(url: String): Boolean
    }

}
