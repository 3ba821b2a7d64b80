package com.elnoren.common.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.elnoren.common.R

/**
 * Glide 加载图片
 */
object ImageLoader {

    fun load(context: Context, url: String, imageView: ImageView) {
        // The request follows the lifecycle of the given context: an Activity context cancels the
        // load when the Activity is destroyed.
        Glide.with(context).load(url).into(imageView)
    }

    fun loadImage(context: Context, url: String, imageView: ImageView) {
        // The same as loadWithPlaceholder with common_default as the placeholder.
        loadWithPlaceholder(context, url, imageView, R.drawable.common_default)
    }

    fun loadAvatar(context: Context, url: String, imageView: ImageView, placeholder: Int = R.drawable.common_avter_placeholder) {
        loadWithPlaceholder(context, url, imageView, placeholder)
    }

    fun loadCircleImage(context: Context, url: String, imageView: ImageView, placeholder: Int = R.drawable.common_avter_placeholder) {
        // The circle crop applies to the loaded image only; Glide does not transform the
        // placeholder.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder)).into(imageView)
    }

    /**
     * radius 单位 dp
     */
    fun loadRounded(context: Context, url: String, imageView: ImageView, radius: Float, placeholder: Int) {
        // The radius is converted from dp to px. At density 3, a radius of 8 dp gives corners of
        // 24 px.
        val options = RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(context, radius))).placeholder(placeholder)
        Glide.with(context).load(url).apply(options).into(imageView)
    }

    fun loadWithPlaceholder(context: Context, url: String, imageView: ImageView, placeholder: Int) {
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(placeholder)).into(imageView)
    }

    fun loadResource(context: Context, resId: Int, imageView: ImageView) {
        Glide.with(context).load(resId).into(imageView)
    }
}
