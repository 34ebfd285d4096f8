/*
 * Checks the two copy helpers against a real FAT32 image read through libaums. saveUSbFileToDevice
 * copies a drive file to a path, reports percent progress, and stops when the listener returns
 * false. saveDeviceFileToUsb writes a device file to the drive and refuses to replace an existing
 * name unless asked to. openDrive builds a fresh image before each test.
 */
package com.obrovio.udiskfileselector.utils

import com.github.mjdev.libaums.driver.ByteBlockDevice
import com.github.mjdev.libaums.driver.file.FileBlockDeviceDriver
import com.github.mjdev.libaums.fs.UsbFile
import com.github.mjdev.libaums.fs.UsbFileInputStream
import com.github.mjdev.libaums.fs.UsbFileOutputStream
import com.github.mjdev.libaums.fs.fat32.Fat32FileSystem
import com.obrovio.udiskfileselector.usb.UsbHelper
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 7 and 8: copy files between a USB drive (a FAT32 image read through libaums) and the device. */
@RunWith(RobolectricTestRunner::class)
class UsbFileUtilsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var root: UsbFile

    @Before
    fun openDrive() {
        val image = File(tmp.root, "drive.img")
        // Needs mkfs.fat at this path on the test machine; -C creates the image file, and 1024 is
        // its size in 1 KiB blocks.
        val mkfs = ProcessBuilder("/usr/sbin/mkfs.fat", "-F", "32", "-C", image.path, "1024")
            .redirectErrorStream(true).start()
        // Reading the merged output before waitFor keeps the tool from blocking on a full pipe.
        mkfs.inputStream.readBytes()
        assertEquals(0, mkfs.waitFor())
        val driver = FileBlockDeviceDriver(image)
        driver.init()
        root = Fat32FileSystem.read(ByteBlockDevice(driver)).rootDirectory
    }

    private fun readUsb(name: String) =
        UsbFileInputStream(root.listFiles().single { it.name == name }).use { it.readBytes() }

    private fun progress(answer: Boolean, heard: MutableList<Int>) = object : UsbHelper.DownloadProgressListener {
        override fun downloadProgress(progress: Int): Boolean {
            heard += progress
            return answer
        }
    }

    @Test
    fun copiesAUsbFileToTheDevice() {
        // A fixed seed gives the same 3000 bytes on every run.
        val bytes = Random(7).nextBytes(3000)
        UsbFileOutputStream(root.createFile("data.bin")).use { it.write(bytes) }
        val usbFile = root.listFiles().single { it.name == "data.bin" }

        val heard = mutableListOf<Int>()
        val saved = File(tmp.root, "saved.bin")
        assertEquals(true, saveUSbFileToDevice(usbFile, saved.path, progress(true, heard)))
        assertArrayEquals(bytes, saved.readBytes())
        // Progress is reported per 1024-byte chunk as a truncated percent: 1024 of 3000 gives 34,
        // 2048 gives 68, then 100.
        assertEquals(listOf(34, 68, 100), heard)

        val stopped = mutableListOf<Int>()
        val partial = File(tmp.root, "partial.bin")
        assertEquals(false, saveUSbFileToDevice(usbFile, partial.path, progress(false, stopped)))
        assertEquals(listOf(34), stopped)
        // Returning false after the first chunk stops the copy, leaving 1024 bytes written and no
        // further reports.
        assertEquals(1024L, partial.length())
    }

    @Test
    fun copiesADeviceFileToTheUsbDrive() {
        val local = File(tmp.root, "local.txt").apply { writeText("first") }
        assertEquals(true to "复制成功", saveDeviceFileToUsb(local, "report.txt", root, false, null))
        assertEquals("first", String(readUsb("report.txt")))

        local.writeText("second")
        val refused = saveDeviceFileToUsb(local, "report.txt", root, false, null)
        // Without overwrite, an existing name is refused with a message naming the file, and the
        // old content stays.
        assertEquals(false to "U 盘中已经存在 report.txt 文件", refused)
        assertEquals("first", String(readUsb("report.txt")))

        assertEquals(true to "复制成功", saveDeviceFileToUsb(local, "report.txt", root, true, null))
        assertEquals("second", String(readUsb("report.txt")))
    }
}
