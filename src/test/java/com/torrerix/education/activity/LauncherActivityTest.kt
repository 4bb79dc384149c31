package com.torrerix.education.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.fragment.PageFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

class OneFragment : Fragment() {
    lateinit var config: PageFragment.PageViewConfig
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        return root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val v = Class.forName(config.className).getConstructor(Context::class.java).newInstance(requireContext()) as JsonBaseView
        v.setViewJson(config.viewJson?.toString() ?: "")
        v.setDataJson(config.dataJson?.toString() ?: "")
        v.setDataListJson(config.listJson?.toString() ?: "")
        (view as ViewGroup).addView(v)
        v.attachView()
    }
}

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    @Test
    fun explore() {
        val json = RuntimeEnvironment.getApplication().assets.open("page_config.json").bufferedReader().readText()
        val list: List<PageFragment.PageViewConfig> = Gson().fromJson(json, object : TypeToken<List<PageFragment.PageViewConfig>>() {}.type)
        for (c in list) {
            try {
                val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
                val f = OneFragment().apply { config = c }
                controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
                controller.pause().stop().destroy()
                println("OK " + c.className)
            } catch (e: Throwable) {
                val st = e.stackTrace.firstOrNull { it.className.startsWith("com.torrerix") || it.className.startsWith("unnamed") }
                println("FAIL " + c.className + " " + e + " at " + st)
            }
        }
    }
}
