package t9scratch

import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GlideProbeTest {
    @Test
    fun probe() {
        ShadowLog.stream = System.out
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val iv = ImageView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(iv, 50, 50) })
        Glide.with(iv).load(com.torrerix.education.R.drawable.ic_star).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                println("PROBE failed: $e"); e?.logRootCauses("PROBE"); return false
            }
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                println("PROBE ready $resource"); return false
            }
        }).into(iv)
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        println("PROBE size ${iv.width}x${iv.height} drawable=${iv.drawable}")
    }
}
