package com.obrovio.udiskfileselector

/**
 * - 翻译 [UDiskFileSelectorApplication.instance] 方法
 */
fun sdkApplication() = UDiskFileSelectorApplication.instance()
