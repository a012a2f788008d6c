/*
 * Implements the shared view contract for fragments with Android widgets: toasts, navigation
 * through the host activity, alert dialogs built from custom layouts, and a connectivity check.
 * onCreate calls injectDependency, so a subclass that overrides it gets its dependencies before
 * the fragment creates its view. Each dialog inflates its layout, fills in its text, wires its
 * buttons, makes the window background transparent so only the layout is drawn, and then shows
 * itself.
 */
package com.yandex.scooter.app.ui.base

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.yandex.scooter.app.R
import com.yandex.scooter.app.ui.navigation.Navigatable
import com.yandex.scooter.app.ui.navigation.Screens

open class BaseFragment : Fragment(), BaseContract.View {

    override fun injectDependency() {
        super.injectDependency()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependency()
    }

    override fun showShortToast(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing when the fragment has no activity or the activity is not Navigatable.
     */
    override fun navigateTo(screen: Screens, data: Any?) {
        if (activity != null && activity is Navigatable)
            (activity as Navigatable).navigateTo(screen, data)
    }

    override fun showOkableDialog(title: String, button: String, callback: (() -> Unit)?) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_okable, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()
        dialogView.findViewById<TextView>(R.id.dialog_title).text = title
        dialogView.findViewById<Button>(R.id.dialog_button).text = button
        // With no callback the button just closes the dialog; with a callback only the callback
        // runs, so closing the dialog is left to it.
        dialogView.findViewById<Button>(R.id.dialog_button).setOnClickListener {
            if (callback == null)
                dialog.dismiss()
            else
                callback.invoke()
        }

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    override fun showQuestionDialog(
        title: String,
        callbackNo: (() -> Unit)?,
        callbackYes: (() -> Unit)?
    ) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_question, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()
        dialogView.findViewById<TextView>(R.id.dialog_title).text = title

        // Follows the same rule as the okable button: dismiss when there is no callback, otherwise
        // only run the callback.
        dialogView.findViewById<Button>(R.id.dialog_button_no).setOnClickListener {
            if (callbackNo == null)
                dialog.dismiss()
            else
                callbackNo.invoke()
        }

        // With no yes callback the click is ignored and the dialog stays open; otherwise the
        // callback runs first and then the dialog closes.
        dialogView.findViewById<Button>(R.id.dialog_button_yes).setOnClickListener {
            if (callbackYes == null)
                return@setOnClickListener
            callbackYes.invoke()
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    override fun isNetworkDisconnected(): Boolean {
        val connMgr =
            requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connMgr?.activeNetworkInfo

        // Counts as disconnected when the connectivity service or active network is missing, or
        // when the active network is not connected.
        return networkInfo == null || !networkInfo.isConnected
    }

    override fun showNoInternetDialog() {
        val display = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager?

        val size = Point()
        // The display size is written into the point, in pixels.
        display!!.defaultDisplay.getSize(size)
        val width = size.x
        val height = size.y

        // For example, a 360x640 display gets dialog_no_internet, while a 1080x1920 display
        // exceeds both limits and gets dialog_no_internet_small.
        val layout =
            if (width <= 360 && height <= 640) R.layout.dialog_no_internet else R.layout.dialog_no_internet_small
        val dialogView = layoutInflater.inflate(layout, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()
        // The OK button only dismisses the dialog; no callback is involved.
        dialogView.findViewById<Button>(R.id.dialog_button_ok).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
}
