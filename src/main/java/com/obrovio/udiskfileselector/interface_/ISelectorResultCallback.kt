/*
 * Receives the chosen USB files; every member except onResult has a default, so implementers
 * override only what they need.
 */
package com.obrovio.udiskfileselector.interface_

import com.github.mjdev.libaums.fs.UsbFile

interface ISelectorResultCallback {

    fun onResult(file: List<UsbFile>)

    fun onOpenUsb() = false

    // 到达顶层,没有上一层
    fun onNoPreviousLevel() {}

    // 超出最大选中文件数量
    fun onExceedCountLimit(limit: Int) {}

    // 是否可以dismiss
    fun canDismiss() = true
}
