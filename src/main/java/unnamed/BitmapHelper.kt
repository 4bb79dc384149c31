package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64

import java.io.ByteArrayOutputStream

/**
 * 图片读取与编码
 */
object BitmapHelper {

    /**
     * 从文件路径或 content:// 地址读取图片，读不到时返回 null
     */
    @JvmStatic
    fun decodeBitmap(context: Context, path: String): Bitmap? {
        return if (path.startsWith("content://")) {
            context.contentResolver.openInputStream(Uri.parse(path))?.use { BitmapFactory.decodeStream(it) }
        } else {
            BitmapFactory.decodeFile(path)
        }
    }

    /**
     * 图片压缩为 JPEG 后转成 Base64 文字
     */
    @JvmStatic
    fun encodeBitmap(bitmap: Bitmap): String {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
