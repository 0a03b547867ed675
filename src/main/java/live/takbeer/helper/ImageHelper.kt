/*
 * Makes a rounded-corner copy of a bitmap: it draws an opaque rounded rectangle on a blank bitmap
 * of the same size, then paints the source over it so that the source shows only inside that
 * shape.
 */
package live.takbeer.helper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

object ImageHelper {
    /** A copy of the bitmap with its corners rounded by the given radius in pixels. */
    fun getRoundedCornerBitmap(bitmap: Bitmap, pixels: Int): Bitmap {
        // ARGB_8888 has an alpha channel, so the cut-off corners stay transparent.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        paint.isAntiAlias = true
        canvas.drawRoundRect(RectF(rect), pixels.toFloat(), pixels.toFloat(), paint)
        // SRC_IN keeps source pixels only where the canvas already has alpha. The mode must be set
        // after the mask is drawn: if it were set before, the rectangle would be drawn SRC_IN onto
        // an empty canvas and nothing would be kept.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }
}
