package app.config

import config.RemoteConfig
import config.RemoteConfig.int

/**
 * How the process starts, read from the "remote_config" preferences like [RemoteConfig]: when the
 * SDKs are initialised, the stats sampling and the ANR watcher.
 */
object ProcessConfig {
    /** 1 initialises the SDKs inline on the calling thread; otherwise in the background. */
    fun tabPreloadMode(): Int = int("tab_preload_mode", 1)

    /** 0 initialises Facebook on the calling thread before the background init. */
    fun homePreloadMode(): Int = int("home_preload_mode", 0)

    /** 0 initialises Firebase on the calling thread before the background init. */
    fun homeDataMode(): Int = int("home_data_mode", 0)

    /** Per mille of processes whose stats are collected. */
    fun sampleRate(): Int = int("sample_rate", 0)

    /** Milliseconds between two samples of the main thread's stack; 0 collects none. */
    fun stackConfig(): Int = int("stack_interval", 0)

    /** Milliseconds the main thread may stay blocked before it counts as an ANR. */
    fun anrThreshold(): Int = int("anr_threshold", 5000)

    /** 0 watches for no ANR, 2 reports only its short message, 1 the full report. */
    fun anrLevel(): Int = int("anr_level", 0)
}
