/*
 * Maps effect names to ToneGenerator tones and plays each for 300 ms through one lazily built
 * generator on the music stream.
 */
package unnamed

import android.media.AudioManager
import android.media.ToneGenerator

/** Short sound effects, played as tones. */
object EffectPlayer {
    private val tones by lazy { ToneGenerator(AudioManager.STREAM_MUSIC, 80) }

    fun redArrivedEffect(): Int = ToneGenerator.TONE_PROP_ACK

    fun shakeHandsEffect(): Int = ToneGenerator.TONE_PROP_BEEP2

    fun play(effect: Int) {
        tones.startTone(effect, 300)
    }
}
