/*
 * Turns USB broadcasts into calls on one optional UsbListener: onReceive reads the UsbDevice extra
 * and, by the intent's action, reports an attach, a detach or a permission answer. The listener is
 * set through setUsbListener, and while it is null, events are dropped.
 */
package com.obrovio.udiskfileselector.usb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

/**
 *描述：Usb设备插拔广播接收者
 */
class USBBroadCastReceiver : BroadcastReceiver() {
    /**
     * Usb设备插拔监听器
     */
    private var mUsbListener: UsbListener? = null

    /**
     * 设置Usb设备插拔监听器
     * @param usbListener 监听器
     */
    fun setUsbListener(usbListener: UsbListener?) {
        // Replacing the listener needs no re-registration, since onReceive reads this field on
        // each broadcast.
        mUsbListener = usbListener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Read before the action is checked; a null intent or a missing extra gives null, which is
        // passed on to the listener as is.
        val device = intent?.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
        when (intent?.action) {
            UsbManager.ACTION_USB_DEVICE_ATTACHED -> mUsbListener?.attached(device)
            UsbManager.ACTION_USB_DEVICE_DETACHED -> mUsbListener?.detached(device)
            "com.android.example.USB_PERMISSION" -> mUsbListener?.permission(
                device,
                intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
            )
        }
    }

    /**
     * Usb设备插拔监听接口
     */
    interface UsbListener {
        /**
         * 插入事件
         * @param device 插入的Usb设备
         */
        fun attached(device: UsbDevice?)

        /**
         * 移除事件
         * @param device 移除的Usb设备
         */
        fun detached(device: UsbDevice?)

        /**
         * 权限申请结果
         * @param device 申请权限的Usb设备
         * @param granted true表示已授权，false表示被拒绝
         */
        fun permission(device: UsbDevice?, granted: Boolean)
    }
}
