package com.torrerix.education.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrerix.component.view.JsonBaseView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    @Test
    fun explore() {
        val controller = Robolectric.buildActivity(LauncherActivity::class.java)
        try {
            controller.setup()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val root = controller.get().window.decorView
        fun walk(v: View) {
            if (v is JsonBaseView) println("VIEW " + v.javaClass.name + " children=" + v.childCount + " state=" + v.lifecycle.currentState)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
    }
}
