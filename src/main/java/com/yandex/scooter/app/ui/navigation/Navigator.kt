/*
 * Switches fragments in one container. It builds the fragment for each Screens value and records
 * every switch on the back stack under that screen's name.
 */
package com.yandex.scooter.app.ui.navigation

import androidx.fragment.app.FragmentManager
import com.yandex.scooter.app.ui.auth.AuthFragment
import com.yandex.scooter.app.ui.base.BaseFragment
import com.yandex.scooter.app.ui.orders.OrderFragment

class Navigator(
    private val fragmentManager: FragmentManager,
    private val container: Int
) {

    fun navigateTo(screen: Screens, data: Any? = null) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment: BaseFragment = when (screen) {
            Screens.AUTH -> AuthFragment.newInstance()
            // The data is cast to String?, so a non-null value of another type throws
            // ClassCastException.
            Screens.ORDERS -> OrderFragment.newInstance(data as String?)
        }

        // Only the first fragment is added with a tag. Later ones replace it without a tag.
        if (fragmentManager.backStackEntryCount == 0)
            fragmentTransaction.add(container, fragment, screen.name)
        else
            fragmentTransaction.replace(container, fragment)
        fragmentTransaction
            .addToBackStack(screen.name)
            .commit()
    }

}
