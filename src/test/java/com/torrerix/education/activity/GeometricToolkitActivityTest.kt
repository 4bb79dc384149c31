/*
 * Opens GeometricToolkitActivity with view data whose mainBgColor is a hex colour, and checks that
 * the root view's background is a ColorDrawable of that parsed colour.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.torrerix.education.data.GeometricToolkitViewData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GeometricToolkitActivityTest {
    @Test
    fun showsThePageInTheCardsColour() {
        val data = GeometricToolkitViewData(mainBgColor = "#2E7D32")
        val intent = Intent(RuntimeEnvironment.getApplication(), GeometricToolkitActivity::class.java).putExtra("", data)
        val activity = Robolectric.buildActivity(GeometricToolkitActivity::class.java, intent).setup().get()
        // The cast fails the test if the background is not a plain ColorDrawable.
        assertEquals(Color.parseColor("#2E7D32"), (activity.binding.root.background as ColorDrawable).color)
    }
}
