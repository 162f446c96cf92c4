package com.alvevo.wedding.video

/** Playback events of a QHVideoPlayView; position and duration in ms. */
interface WDVideoListener {
    fun onStart() {}
    fun onStop() {}
    fun onPause() {}
    fun onProgress(position: Int, duration: Int) {}
}
