/*
 * Glide helpers: loadImage puts the picture straight into an ImageView and falls back to
 * loadBackground for any other view, which uses a custom view target to set the loaded drawable as
 * the background.
 */
package com.torrerix.component.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide 加载：ImageView 设为图片，其它控件设为背景
 */
object GlideUtils {

    @JvmStatic
    fun loadBackground(url: String?, view: View) {
        Glide.with(view).load(url).into(object : CustomViewTarget<View, Drawable>(view) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                view.background = resource
            }

            // A failed load leaves the current background unchanged.
            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            // Runs when Glide clears or reuses the target; swapping in the placeholder, which may
            // be null, stops the view from holding a released drawable.
            override fun onResourceCleared(placeholder: Drawable?) {
                view.background = placeholder
            }
        })
    }

    @JvmStatic
    fun loadImage(url: String?, view: View) {
        if (view is ImageView) {
            Glide.with(view).load(url).into(view)
        } else {
            loadBackground(url, view)
        }
    }

    @JvmStatic
    fun loadImage(context: Context, imageView: ImageView, model: Any?) {
        Glide.with(context).load(model).into(imageView)
    }
}
