/*
 * Checks folder navigation over a mounted temporary drive. Tapping a folder opens it, and the
 * return button climbs one level or, at the root, reports onNoPreviousLevel to the callback. The
 * toolbar's navigation button climbs a level too, but at the root it dismisses the dialog.
 */
package com.obrovio.udiskfileselector

import android.content.Intent
import com.obrovio.udiskfileselector.fragment.UDiskFileSelectorFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: browse folders. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun foldersOpenAndReturnUpToTheRoot() {
        val drive = tmp.newFolder("drive")
        File(drive, "sub").mkdir()
        File(drive, "sub/inner.txt").writeText("inner")
        File(drive, "top.txt").writeText("top")
        val host = startHost()
        broadcastMedia(Intent.ACTION_MEDIA_MOUNTED, drive)
        val callback = RecordingCallback()
        val selector = host.open(UDiskFileSelectorFragment.Builder(callback))

        selector.tapRow("sub")
        assertEquals(listOf("inner.txt"), selector.names())
        selector.click(R.id.btReturn)
        assertEquals(listOf("sub", "top.txt"), selector.names())
        // Back at the root, the callback has not been called yet; only a second return press at
        // the root counts.
        assertEquals(0, callback.noPreviousLevel)
        selector.click(R.id.btReturn)
        assertEquals(1, callback.noPreviousLevel)

        selector.tapRow("sub")
        selector.clickNavigation()
        assertEquals(listOf("sub", "top.txt"), selector.names())
        assertTrue(selector.isAdded)
        // At the root the navigation button closes the selector instead of calling
        // onNoPreviousLevel.
        selector.clickNavigation()
        assertFalse(selector.isAdded)
    }
}
