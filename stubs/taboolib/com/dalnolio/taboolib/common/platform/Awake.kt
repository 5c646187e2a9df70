package com.dalnolio.taboolib.common.platform

/**
 * TabooLib replacement: a function that BukkitPlugin runs on start, before Plugin.onEnable.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Awake
