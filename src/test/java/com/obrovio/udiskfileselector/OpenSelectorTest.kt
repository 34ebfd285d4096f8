/*
 * Checks what the selector shows when it opens. Without a drive it shows the not-detected state,
 * or a spinner when the callback's onOpenUsb returns true. On a mounted drive it shows a titled
 * list filtered by the regexes, with folder and file rows drawn differently. It also checks the
 * empty-folder state, and that a recreated activity leaves no selector behind.
 */
package com.obrovio.udiskfileselector

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.obrovio.udiskfileselector.fragment.UDiskFileSelectorFragment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 2: open the selector on a drive. */
@RunWith(RobolectricTestRunner::class)
class OpenSelectorTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun listsTheFirstMountedDriveFiltered() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val host = controller.get()
        val noDrive = host.open(UDiskFileSelectorFragment.Builder(RecordingCallback()))
        assertEquals(host.getString(R.string.usb_flash_drive_not_detected), noDrive.stateText())
        noDrive.dismiss()
        // onOpenUsb returning true makes the selector show its progress bar instead of the
        // not-detected state.
        val openedByHost = host.open(UDiskFileSelectorFragment.Builder(RecordingCallback(openUsb = true)))
        assertTrue(openedByHost.view(R.id.progressBar).isShown)
        assertNull(openedByHost.stateText())
        openedByHost.dismiss()

        val drive = tmp.newFolder("drive")
        File(drive, "sub").mkdir()
        ImageIO.write(BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", File(drive, "apple.png"))
        File(drive, "Banana.xls").writeText("xls")
        File(drive, "cherry.txt").writeText("txt")
        // One byte over 500 KiB; the expected list below leaves this file out.
        File(drive, "big.txt").writeBytes(ByteArray(500 * 1024 + 1))
        File(drive, ".hidden.txt").writeText("hidden")
        broadcastMedia(Intent.ACTION_MEDIA_MOUNTED, drive)

        val selector = host.open(
            UDiskFileSelectorFragment.Builder(RecordingCallback()).setTitle("U盘")
                .setFileRegex("[^\\.].*").setFolderRegex("[^\\.].*")
        )
        assertEquals("U盘", (selector.view(R.id.toolbar) as Toolbar).title)
        // Folders come first, then files in name order ignoring case, so Banana sorts between
        // apple and cherry.
        assertEquals(listOf("sub", "apple.png", "Banana.xls", "cherry.txt"), selector.names())
        // Destructuring takes the first four rows, in the order asserted above.
        val (folder, image, xls, other) = selector.rows()
        assertEquals(View.VISIBLE, folder.child<View>(R.id.ivArrowRight).visibility)
        assertEquals(View.INVISIBLE, folder.child<View>(R.id.radioButton).visibility)
        assertEquals(View.INVISIBLE, image.child<View>(R.id.ivArrowRight).visibility)
        assertEquals(View.VISIBLE, image.child<View>(R.id.radioButton).visibility)
        val thumbnail = (image.child<ImageView>(R.id.ivIcon).drawable as BitmapDrawable).bitmap
        // The 120 by 80 picture comes back as a 60 by 60 thumbnail.
        assertEquals(60 to 60, thumbnail.width to thumbnail.height)
        // createdFromResId tells which drawable resource each non-image icon was loaded from.
        val icons = listOf(folder, xls, other).map { shadowOf(it.child<ImageView>(R.id.ivIcon).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.ic_folder, R.drawable.ic_xls, R.drawable.ic_unknown_file), icons)
        assertNull(selector.stateText())

        selector.tapRow("sub")
        assertEquals(emptyList<String>(), selector.names())
        // An empty folder shows the file-is-empty state over an empty list.
        assertEquals(host.getString(R.string.file_is_empty), selector.stateText())

        // Rotating makes the system recreate the dialog, which has lost its callback and closes.
        controller.recreate()
        idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("selector"))
    }
}
