/*
 * Wraps registration of a USBBroadCastReceiver for USB attach, detach and the custom permission
 * action. registerReceiver builds a fresh receiver, hands it the listener and keeps it in
 * mUsbReceiver, which both unRegisterReceiver and isRegisterReceiver consult.
 */
package com.obrovio.udiskfileselector.usb

import android.content.Context
import android.content.IntentFilter
import android.hardware.usb.UsbManager

/**
 *描述：Usb设备插拔帮助类
 */
class UsbHelper(private val context: Context){
    /**
     * Usb设备插拔广播接收者
     */
    private var mUsbReceiver: USBBroadCastReceiver? = null

    /**
     * 注册Usb设备插拔监听器
     * @param usbListener 监听器
     */
    fun registerReceiver(usbListener: USBBroadCastReceiver.UsbListener?){
        // A null listener is passed on as given; each call creates a new receiver and stores it in
        // place of the previous one.
        USBBroadCastReceiver().apply {
            mUsbReceiver = this
            setUsbListener(usbListener)
            val usbDeviceStateFilter = IntentFilter().apply {
                this.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                this.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
                this.addAction("com.android.example.USB_PERMISSION")
            }
            context.registerReceiver(this, usbDeviceStateFilter)
        }
    }

    /**
     * 注销Usb设备插拔监听器
     */
    fun unRegisterReceiver(){
        // Clearing the field after unregistering makes a second call do nothing and lets
        // isRegisterReceiver report false.
        mUsbReceiver?.let {
            context.unregisterReceiver(it)
            mUsbReceiver = null
        }
    }

    /**
     * 是否已经注册监听器
     * @return true表示已注册，false表示未注册
     */
    fun isRegisterReceiver() = mUsbReceiver != null

    /**
     * 下载进度监听接口
     */
    interface DownloadProgressListener{
        /**
         * 下载进度回调
         * @param progress 下载进度
         * @return true 继续下载
         *          false 停止下载
         */
        fun downloadProgress(progress: Int) :Boolean
    }
}
