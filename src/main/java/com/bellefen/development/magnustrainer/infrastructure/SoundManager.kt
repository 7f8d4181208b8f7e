package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.media.MediaPlayer
import android.os.Vibrator
import com.bellefen.development.magnustrainer.TrainerApp
import javax.inject.Inject
import javax.inject.Named

/**
 * The sound settings shared with Unity (background music, sound effects, vibration), kept in
 * simple storage and all on by default, and the app's own effects and vibration, which follow
 * them.
 */
class SoundManager {

    @Inject @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    private val soundKey = "SoundOn"
    private val fxKey = "FxOn"
    private val vibrationKey = "VibrationOn"
    private val vibrationMs = 100L

    init {
        TrainerApp.graph.inject(this)
    }

    var soundOn: Boolean = simpleStorage.loadFromPackagePath<Boolean>(soundKey) ?: true
        private set
    var fxOn: Boolean = simpleStorage.loadFromPackagePath<Boolean>(fxKey) ?: true
        private set
    var vibrationOn: Boolean = simpleStorage.loadFromPackagePath<Boolean>(vibrationKey) ?: true
        private set

    fun changeSoundSetting(on: Boolean) {
        soundOn = on
        simpleStorage.saveInPackagePath(on, soundKey)
    }

    fun changefxSetting(on: Boolean) {
        fxOn = on
        simpleStorage.saveInPackagePath(on, fxKey)
    }

    fun changeVibrationSetting(on: Boolean) {
        vibrationOn = on
        simpleStorage.saveInPackagePath(on, vibrationKey)
    }

    /**
     * Plays a raw sound resource once, when sound effects are on.
     */
    fun playSound(resource: Int) {
        if (!fxOn) return
        val context = TrainerApp.context?.get() ?: return
        MediaPlayer.create(context, resource)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    fun vibrate() {
        if (!vibrationOn) return
        val context = TrainerApp.context?.get() ?: return
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(vibrationMs)
    }
}
