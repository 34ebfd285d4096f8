package com.obrovio.udiskfileselector.callback

import java.io.File

/**
 *描述：选择结果回调接口
 */
interface ISelectorResultCallback {
    /**
     * 执行选择动作
     * @param file 选择的文件列表
     */
    fun onResult(file:List<File>)

    /**
     * 打开Usb设备回调接口
     * @return true表示使用外部实现打开Usb设备，false表示使用内部默认实现打开Usb设备
     */
    fun onOpenUsb() = false

    /**
     * 没有上一级目录回调
     * 当到达到根目录目录时，再次触发返回事件时会触发该回调
     */
    fun onNoPreviousLevel() {}

    /**
     * 超过可选数量限制回调
     * @param limit 最大数量限制
     */
    fun onExceedCountLimit(limit:Int) {}

    /**
     * 此时是否可以消失
     * @return true表示可以消失，false表示不能消失
     */
    fun canDismiss() = true
}
