/*
 * Draws the component's custom views into bitmaps and counts pixels to check what they paint.
 * drawn places a view in a FrameLayout of the given size, lays it out at exactly that size and
 * draws only the view into a new ARGB bitmap. count tallies the pixels that match a colour
 * exactly. NATIVE graphics mode makes Robolectric render real pixels.
 */
package com.torrerix.component.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.component.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The component's drawing views, laid out in a page and drawn. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun drawn(view: View, width: Int, height: Int): Bitmap {
        val page = FrameLayout(activity)
        page.addView(view, FrameLayout.LayoutParams(width, height))
        activity.setContentView(page)
        // Measuring and laying out by hand gives the view its final size at once, instead of
        // waiting for a layout pass.
        page.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        page.layout(0, 0, width, height)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /**
     * Only exact matches count. Anti-aliased edge pixels blend colours and are missed, so the
     * tests only ask for more than zero.
     */
    private fun Bitmap.count(color: Int) = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }.count { it == color }

    @Test
    fun strokeTextViewDrawsOutlineInItsAttributeColour() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.strokeColor, "#FF0000")
            .addAttribute(R.attr.strokeWidth, "12px")
            .build()
        val view = StrokeTextView(activity, attrs).apply {
            text = "成语"
            textSize = 60f
            setTextColor(Color.WHITE)
        }
        val image = drawn(view, 400, 200)
        assertTrue(image.count(Color.RED) > 0)
        assertTrue(image.count(Color.WHITE) > 0)
    }

    @Test
    fun topCropImageViewFillsWithTopHalfOfItsImage() {
        val source = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888)
        // The source is 10x20 and filled blue; the clip then limits the red fill to the top 10x10
        // half.
        Canvas(source).apply { drawColor(Color.BLUE); clipRect(0, 0, 10, 10); drawColor(Color.RED) }
        val view = TopCropImageView(activity).apply { setImageBitmap(source) }
        val image = drawn(view, 100, 100)
        // A 10-wide image scaled to 100 wide is 200 tall. Showing only its top 100 rows leaves
        // only red, so even at y 90 the pixel is red and no blue is left.
        assertEquals(Color.RED, image.getPixel(50, 90))
        assertEquals(0, image.count(Color.BLUE))
    }
}
