package app.calllog.core.util.image

/** The workers' name for BitmapHelper: ImageUtils.loadBitmap(context, resId). */
typealias ImageUtils = app.calllog.core.util.graphics.BitmapHelper
