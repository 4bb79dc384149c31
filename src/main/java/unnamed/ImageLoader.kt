package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.ViewTarget

/**
 * 图片加载，基于 Glide
 */
object ImageLoader {

    @JvmStatic
    fun with(context: Context): Manager = Manager(Glide.with(context))

    @JvmStatic
    fun with(view: View): Manager = Manager(Glide.with(view))

    class Manager(private val requestManager: RequestManager) {

        fun load(model: Any?): Request = Request(requestManager.load(model))

        fun loadBitmap(bitmap: Bitmap?): Request = Request(requestManager.load(bitmap))

        fun clear(view: View) {
            requestManager.clear(view)
        }
    }

    class Request(private val builder: RequestBuilder<Drawable>) {

        fun resize(width: Int, height: Int): Request = Request(builder.override(width, height))

        fun into(view: ImageView): ViewTarget<ImageView, Drawable> = builder.into(view)
    }
}
