/*
 * Checks the SDK's lifecycle. Instance lookups throw until initSDK runs, and repeated initSDK
 * calls return the same object. Its ExternalMountHelper tracks mount roots and notifies listeners
 * of mounts and ejects until release stops it.
 */
package com.obrovio.udiskfileselector

import android.content.Intent
import com.obrovio.udiskfileselector.helper.ExternalMountHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 1: start the SDK and track drives. */
@RunWith(RobolectricTestRunner::class)
class SdkTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun initSdkTracksMountsUntilReleased() {
        assertThrows(IllegalStateException::class.java) { UDiskFileSelectorApplication.instance() }
        // sdkApplication fails the same way as instance before initialization.
        assertThrows(IllegalStateException::class.java) { sdkApplication() }

        val sdk = UDiskFileSelectorApplication.initSDK(RuntimeEnvironment.getApplication())
        // A second initSDK returns the existing instance instead of building another.
        assertSame(sdk, UDiskFileSelectorApplication.initSDK(RuntimeEnvironment.getApplication()))
        assertSame(sdk, sdkApplication())
        // getExternalMount is a static route to the same helper the instance holds.
        val helper = UDiskFileSelectorApplication.getExternalMount()
        assertSame(sdk.externalMountHelper, helper)

        val events = mutableListOf<String>()
        helper.addMountStateListener(object : ExternalMountHelper.OnUDiskMountStateListener {
            override fun mounted(path: String) {
                events += "mounted $path"
            }

            override fun eject(path: String) {
                events += "eject $path"
            }
        })
        val drive = tmp.newFolder("drive")
        broadcastMedia(Intent.ACTION_MEDIA_MOUNTED, drive)
        // The root path comes from the broadcast's file Uri, so it equals drive.path.
        assertEquals(setOf(drive.path), helper.getMountRootPaths())
        broadcastMedia(Intent.ACTION_MEDIA_EJECT, drive)
        assertEquals(emptySet<String>(), helper.getMountRootPaths())
        assertEquals(listOf("mounted ${drive.path}", "eject ${drive.path}"), events)

        sdk.release()
        // After release a new mount neither adds a root nor reaches the listener, so the event
        // count stays at two.
        broadcastMedia(Intent.ACTION_MEDIA_MOUNTED, drive)
        assertEquals(emptySet<String>(), helper.getMountRootPaths())
        assertEquals(2, events.size)
    }
}
