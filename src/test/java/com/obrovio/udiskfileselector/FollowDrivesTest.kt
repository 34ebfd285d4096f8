/*
 * Checks that an open selector follows drive broadcasts. With no drive it shows the not-detected
 * state. A mount lists the drive's files and hides the state, and an eject empties the list and
 * brings the state back.
 */
package com.obrovio.udiskfileselector

import android.content.Intent
import com.obrovio.udiskfileselector.fragment.UDiskFileSelectorFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 5: follow drives while the dialog is open. */
@RunWith(RobolectricTestRunner::class)
class FollowDrivesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun mountListsTheDriveAndEjectClearsIt() {
        val host = startHost()
        val selector = host.open(UDiskFileSelectorFragment.Builder(RecordingCallback()))
        val notDetected = host.getString(R.string.usb_flash_drive_not_detected)
        assertEquals(notDetected, selector.stateText())

        val drive = tmp.newFolder("drive")
        File(drive, "report.txt").writeText("report")
        broadcastMedia(Intent.ACTION_MEDIA_MOUNTED, drive)
        assertEquals(listOf("report.txt"), selector.names())
        // A null state text means the state view or its text is hidden.
        assertNull(selector.stateText())

        broadcastMedia(Intent.ACTION_MEDIA_EJECT, drive)
        // After the eject no old rows remain.
        assertEquals(emptyList<String>(), selector.names())
        assertEquals(notDetected, selector.stateText())
    }
}
