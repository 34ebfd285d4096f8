/*
 * Checks that UsbHelper registers a receiver that passes attach, detach and permission broadcasts
 * to the listener, with their device and granted flag. After unRegisterReceiver nothing more
 * arrives. isRegisterReceiver is checked before and after each step.
 */
package com.obrovio.udiskfileselector.usb

import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.obrovio.udiskfileselector.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow

/** Job 6: hear USB devices come and go. */
@RunWith(RobolectricTestRunner::class)
class UsbHelperTest {
    /**
     * A bare UsbDevice built by Robolectric, used only for identity checks against what the
     * listener receives.
     */
    private val device: UsbDevice = Shadow.newInstanceOf(UsbDevice::class.java)

    private fun send(action: String, granted: Boolean = false) {
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted)
        )
        idle()
    }

    @Test
    fun registeredReceiverTellsTheListenerOfEachEvent() {
        val events = mutableListOf<String>()
        val listener = object : USBBroadCastReceiver.UsbListener {
            override fun attached(device: UsbDevice?) {
                // Records whether the listener got the very same device object that was put in the
                // intent.
                events += "attached ${device === this@UsbHelperTest.device}"
            }

            override fun detached(device: UsbDevice?) {
                events += "detached ${device === this@UsbHelperTest.device}"
            }

            override fun permission(device: UsbDevice?, granted: Boolean) {
                events += "permission ${device === this@UsbHelperTest.device} $granted"
            }
        }
        val helper = UsbHelper(RuntimeEnvironment.getApplication())
        assertFalse(helper.isRegisterReceiver())
        helper.registerReceiver(listener)
        assertTrue(helper.isRegisterReceiver())

        send(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        send(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // The receiver matches the permission action by this literal string, so the two strings
        // must be equal.
        send("com.android.example.USB_PERMISSION", granted = true)
        send("com.android.example.USB_PERMISSION", granted = false)
        val heard = listOf("attached true", "detached true", "permission true true", "permission true false")
        assertEquals(heard, events)

        helper.unRegisterReceiver()
        assertFalse(helper.isRegisterReceiver())
        send(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        // The unchanged events show that the attach sent after unregistering reached no listener.
        assertEquals(heard, events)
    }
}
