/*
 * Base for JSON-configured page views that mirror the lifecycle of their host: onAttachedToWindow
 * subscribes hostObserver to the nearest lifecycle owner, and onHostEvent forwards events to the
 * subclass callbacks and to the view's own registry. leaveHost unsubscribes and pins that registry
 * at DESTROYED. Exceptions from host events, measure or layout all go to leavePage.
 */
package com.torrerix.component.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewTreeLifecycleOwner

/**
 * 由 JSON 配置的页面视图。
 * 先设置 JSON，再 attachView；加入窗口后跟随宿主（Activity 或 Fragment）的生命周期：
 * 宿主 STARTED 时 onStart，宿主停止时 onStop，宿主销毁时 onDestroy。
 * 某一步或测量、布局出错的视图离开页面。
 */
abstract class JsonBaseView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Null before the view is attached and after leaveHost; onAttachedToWindow checks this to
     * decide whether to subscribe.
     */
    private var hostLifecycle: Lifecycle? = null
    private val hostObserver = LifecycleEventObserver { _, event -> onHostEvent(event) }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    abstract fun setDataJson(dataJson: String)

    abstract fun setDataListJson(dataListJson: String)

    abstract fun setViewJson(viewJson: String)

    /**
     * 创建并加入内容视图
     */
    abstract fun attachView()

    abstract fun onStart()

    abstract fun onStop()

    abstract fun onDestroy()

    fun getHostActivity(): Activity {
        // Searches the context wrappers first; only if none of them is an Activity does it ask the
        // enclosing fragment, and FragmentManager.findFragment throws when the view is not inside
        // one.
        return findActivity() ?: getHostFragment().requireActivity()
    }

    fun getHostFragment(): Fragment = FragmentManager.findFragment(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A later reattach finds hostLifecycle already set, so no second observer is added, and a
        // view already at DESTROYED never subscribes again.
        if (hostLifecycle == null && lifecycleRegistry.currentState != Lifecycle.State.DESTROYED) {
            val owner = ViewTreeLifecycleOwner.get(this) ?: findActivity() as? LifecycleOwner
            owner?.lifecycle?.let {
                hostLifecycle = it
                // addObserver replays events up to the host's current state, so a host that is
                // already started sends ON_CREATE and ON_START at once.
                it.addObserver(hostObserver)
            }
        }
    }

    private fun onHostEvent(event: Lifecycle.Event) {
        try {
            when (event) {
                Lifecycle.Event.ON_START -> {
                    // The registry is raised before onStart and lowered only after onStop, so
                    // anything that observes this view sees it as started for the whole span the
                    // subclass is started.
                    lifecycleRegistry.handleLifecycleEvent(event)
                    onStart()
                }
                Lifecycle.Event.ON_STOP -> {
                    onStop()
                    lifecycleRegistry.handleLifecycleEvent(event)
                }
                Lifecycle.Event.ON_DESTROY -> {
                    onDestroy()
                    leaveHost()
                }
                else -> lifecycleRegistry.handleLifecycleEvent(event)
            }
        } catch (e: Exception) {
            // Once the failing step is reported here, the view stops hearing from its host, so
            // onStop or onDestroy will not be called for it afterwards.
            leavePage(event, e)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (e: Exception) {
            // A measured size must be set before onMeasure returns, or the framework throws, so
            // the failed view reports 0x0 while it is being removed.
            setMeasuredDimension(0, 0)
            leavePage("measure", e)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        try {
            super.onLayout(changed, left, top, right, bottom)
        } catch (e: Exception) {
            leavePage("layout", e)
        }
    }

    /**
     * 某一步（生命周期、测量或布局）出错的视图离开页面，其余视图照常跟随宿主、照常布局
     */
    private fun leavePage(step: Any, e: Exception) {
        Log.e(TAG, "page view " + javaClass.name + " failed at " + step, e)
        leaveHost()
        visibility = GONE
        // GONE drops the view from layout at once, while the removal is posted to run after the
        // current pass instead of inside the parent's measure, layout or dispatch.
        post { (parent as? ViewGroup)?.removeView(this) }
    }

    private fun leaveHost() {
        hostLifecycle?.removeObserver(hostObserver)
        hostLifecycle = null
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    private fun findActivity(): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    companion object {
        private const val TAG = "JsonBaseView"
    }
}
