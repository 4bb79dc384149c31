/*
 * Remembers one track: saving writes it as JSON under a fixed key in the MmkvHelper store,
 * replacing whatever was saved before.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.torrerix.education.data.Music

/**
 * 保存最近一次播放的音频
 */
object PlayHistoryStore {
    private const val KEY_LAST_PLAYED = "zhizhi_music_last_played"

    fun saveLastPlayed(context: Context, music: Music) {
        MmkvHelper.getMmkv(context).putString(KEY_LAST_PLAYED, Gson().toJson(music))
    }

    fun getLastPlayed(context: Context): Music? {
        val json = MmkvHelper.getMmkv(context).getString(KEY_LAST_PLAYED, "")
        // The empty default stands for nothing saved, so a blank value returns null instead of
        // being parsed.
        if (json.isNullOrBlank()) {
            return null
        }
        return Gson().fromJson(json, Music::class.java)
    }
}
