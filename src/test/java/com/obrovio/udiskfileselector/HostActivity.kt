package com.obrovio.udiskfileselector

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obrovio.udiskfileselector.fragment.UDiskFileSelectorFragment

/**
 * The README's host app: an AppCompatActivity on a MaterialComponents NoActionBar theme (a host app
 * names it in its manifest) that starts the SDK and shows the selector from its FragmentManager.
 */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        UDiskFileSelectorApplication.initSDK(this)
    }

    fun showSelector(builder: UDiskFileSelectorFragment.Builder): UDiskFileSelectorFragment =
        builder.create().also { it.show(supportFragmentManager, "selector") }
}
