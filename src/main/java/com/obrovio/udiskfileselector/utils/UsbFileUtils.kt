/*
 * Copies files between a USB drive's filesystem and local storage through one shared copy loop.
 * Each public function opens the matching stream pair and passes the source length so the loop can
 * report percentages. saveDeviceFileToUsb also resolves a name clash in the target folder and
 * pairs the outcome with a status message.
 */
package com.obrovio.udiskfileselector.utils

import com.github.mjdev.libaums.fs.UsbFile
import com.github.mjdev.libaums.fs.UsbFileInputStream
import com.github.mjdev.libaums.fs.UsbFileOutputStream
import com.obrovio.udiskfileselector.usb.UsbHelper.DownloadProgressListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source

/**
 * Both streams are opened while building copy's arguments, so an error opening either is thrown to
 * the caller instead of being returned as false.
 */
fun saveUSbFileToDevice(
    targetFile: UsbFile,
    savePath: String?,
    progressListener: DownloadProgressListener?
): Boolean = copy(
    UsbFileInputStream(targetFile),
    FileOutputStream(savePath),
    targetFile.length,
    progressListener
)

fun saveDeviceFileToUsb(
    targetFile: File,
    saveFileName: String,
    saveFolder: UsbFile,
    isCover: Boolean = true,
    progressListener: DownloadProgressListener?
): Pair<Boolean, String> {
    var result = false
    try {
        var saveFile: UsbFile? = null
        var isExist = false
        // Only the folder's direct children are checked for an exact name match, and the first
        // match is taken.
        for (usbFile in saveFolder.listFiles()) {
            if (usbFile.name == saveFileName) {
                isExist = true
                saveFile = usbFile
                break
            }
        }

        if (isExist && saveFile != null) {
            if (!isCover) {
                return Pair<Boolean, String>(false, "U 盘中已经存在 $saveFileName 文件")
            }
            // The old entry is removed before createFile so the new file can take its name; with
            // isCover false, the folder is left untouched.
            saveFile.delete()
        }

        saveFile = saveFolder.createFile(saveFileName)
        result = copy(
            FileInputStream(targetFile),
            UsbFileOutputStream(saveFile),
            targetFile.length(),
            progressListener
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return Pair<Boolean, String>(false, "复制失败")
    }
    return Pair<Boolean, String>(result, if (result) "复制成功" else "复制失败")
}


private fun copy(
    inputStream: InputStream,
    outputStream: OutputStream,
    fileLength: Long,
    progressListener: DownloadProgressListener?
): Boolean {
    var result = false
    var source: BufferedSource? = null
    var sink: BufferedSink? = null

    try {
        source = inputStream.source().buffer()
        sink = outputStream.sink().buffer()
        var readLength = 0
        val diskBuffer = ByteArray(1024)
        var totalLength = 0L
        while (source.read(diskBuffer).also { readLength = it } != -1) {
            sink.write(diskBuffer, 0, readLength)
            totalLength += readLength
            // With a 4096-byte file, the first 1024-byte read gives 25 and the fourth gives 100.
            val percentage = (totalLength.toDouble() * 100 / fileLength).toInt()
            // With no listener the copy always runs to the end; a false return stops it early and
            // the function reports false.
            val isCopy = progressListener?.downloadProgress(percentage) ?: true
            if (!isCopy) {
                return false
            }
        }
        result = true
    } catch (e: Exception) {
        result = false
        e.printStackTrace()
    } finally {
        // Flushing in finally pushes already written bytes out even after an early stop or an
        // exception; a failed flush or sink close makes the result false.
        try {
            sink?.flush()
        } catch (e: Exception) {
            result = false
            e.printStackTrace()
        }
        try {
            // Errors from closing the source are only logged, since the data has already been
            // written.
            source?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            sink?.close()
        } catch (e: Exception) {
            result = false
            e.printStackTrace()
        }
    }
    return result
}
