package com.dalnolio.taboolib.common.platform

/**
 * TabooLib replacement: the services of the loaded platform, by type.
 */
object PlatformFactory {
    val serviceMap = mutableMapOf<String, Any>()

    inline fun <reified T> getService(): T {
        return serviceMap[T::class.java.name] as? T ?: error("Service ${T::class.java.name} not found")
    }
}
