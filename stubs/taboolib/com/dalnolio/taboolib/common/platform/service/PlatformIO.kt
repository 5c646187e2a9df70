package com.dalnolio.taboolib.common.platform.service

import java.io.File

/**
 * TabooLib replacement: the platform's files and threads.
 */
interface PlatformIO {
    val dataFolder: File

    val isPrimaryThread: Boolean
}
