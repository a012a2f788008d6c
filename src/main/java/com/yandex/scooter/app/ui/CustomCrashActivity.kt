/*
 * Shown by the CustomActivityOnCrash library after a crash, this screen displays the full error
 * details taken from its launching intent. The user can copy those details to the clipboard, or
 * restart the app with the crash configuration, falling back to a default one.
 */
package com.yandex.scooter.app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.yandex.scooter.app.R

class CustomCrashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_crash)

        // The same details string feeds both the on-screen text and the clipboard copy, so it is
        // read once here.
        val stackText = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, intent)

        findViewById<TextView>(R.id.stack).text = stackText

        findViewById<TextView>(R.id.copy_stack).setOnClickListener {
            // The clipboard is looked up on each tap, and the new clip replaces whatever it held
            // before.
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("YandexScooter error stack", stackText)
            clipboard.primaryClip = clip

            Toast.makeText(baseContext, "Скопировано", Toast.LENGTH_SHORT).show()
        }
        findViewById<TextView>(R.id.restart_app).setOnClickListener {
            val config: CaocConfig? = CustomActivityOnCrash.getConfigFromIntent(intent)
            // Fall back to a default config when the intent carries none
            CustomActivityOnCrash.restartApplication(this, config ?: CaocConfig())
        }
    }
}
