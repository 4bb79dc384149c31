/*
 * Robolectric test of JiXiangRedBagPackageView fed by a local content server with two packages. It
 * waits until both packages reach the package list, checks the second list, then opens a package
 * and reads the extra that the started activity receives. The server is stopped in the @After
 * method.
 */
package com.torrerix.education.view

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.education.R
import com.torrerix.education.TestContent
import com.torrerix.education.activity.JiXiangRedBagPackageActivity1
import com.torrerix.education.data.JiXiangRedBagPackageData
import com.torrerix.education.databinding.EducationViewJixiangRedbagPackageBinding
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JiXiangRedBagPackageViewTest {
    private var server: ContentServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    @Test
    fun showsPackagesAndTheirImagesAndOpensOne() {
        // Spring carries two images and Summer one, three images in all.
        server = TestContent.serve(mapOf("" to """[{"title":"Spring","imgList":["a.png","b.png"]},{"title":"Summer","imgList":["c.png"]}]"""))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = JiXiangRedBagPackageView(activity).apply {
            setDataJson("""{"themeColor":"#C0392B"}""")
            attachView()
        }
        activity.setContentView(view)
        val binding = EducationViewJixiangRedbagPackageBinding.bind(view.getChildAt(0))
        // The packages arrive from the server asynchronously, so the test waits until the adapter
        // holds two items.
        TestContent.waitUntil { binding.rvPackages.adapter!!.itemCount == 2 }
        // every package's images, shuffled, fill the second list
        assertEquals(3, binding.rvSecondary.adapter!!.itemCount)

        // Runs the main looper so the package rows are laid out before a view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val row = binding.rvPackages.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Summer", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Clicking Summer's row starts JiXiangRedBagPackageActivity1 with that package's data, so
        // the extra's title is Summer.
        row.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(JiXiangRedBagPackageActivity1::class.java.name, started.component!!.className)
        assertEquals("Summer", (started.getSerializableExtra("") as JiXiangRedBagPackageData).title)
    }
}
