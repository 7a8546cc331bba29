/*
 * Loads images into ImageViews through Glide, from URLs, resource ids, bitmaps and file paths. The
 * public methods choose placeholder and error drawables, an optional circle, blur, grayscale or
 * rounded-corner transformation and sometimes a fixed size. Each builds a RequestOptions with one
 * of the create*Options helpers and passes it to the private loader that matches the source type.
 * Every private loader returns early when the context is a destroyed Activity; otherwise it starts
 * a Glide request that fills the view asynchronously. The object holds no state, so calls may come
 * in any order.
 */
package com.talsalin.something.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.talsalin.something.R
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import java.io.File
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.GrayscaleTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * A stateless singleton; most overloads use R.color.color_9e9e9e as both their placeholder and
 * their error drawable.
 */
object XmossGlideUtils {

    /**
     * Takes all of createFileOptions' defaults: center crop, no extra transformation, no circle
     * and full disk caching. No placeholder or error drawable is set.
     */
    fun loadImageFromFile(context: Context, filePath: String?, imageView: ImageView) {
        loadGlideFromFile(context, filePath, createFileOptions(), imageView)
    }

    /**
     * A three-argument call resolves to the overload above, because it needs no defaults; both
     * give the same options. isFitCenter picks fit over crop, and transformation and isCircle are
     * added in createFileOptions' order.
     */
    fun loadImageFromFile(
        context: Context,
        filePath: String?,
        imageView: ImageView,
        isFitCenter: Boolean = false,
        isCircle: Boolean = false,
        transformation: Transformation<Bitmap?>? = null,
        strategy: DiskCacheStrategy = DiskCacheStrategy.ALL,
    ) {
        loadGlideFromFile(
            context, filePath, createFileOptions(
                isFitCenter,
                isCircle,
                transformation, strategy
            ), imageView
        )
    }

    /**
     * Center-cropped URL load with the grey color as both placeholder and error, and no extra
     * transformation.
     */
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        loadGlide(
            context,
            url,
            createCenterCropOptions(
                R.color.color_9e9e9e, R.color.color_9e9e9e, false,
                null
            ),
            imageView
        )
    }

    /**
     * res serves as both the placeholder and the error drawable.
     */
    fun loadImage(context: Context, url: String?, imageView: ImageView, res: Int) {
        loadGlide(
            context,
            url,
            createCenterCropOptions(res, res, false, null),
            imageView
        )
    }


    /**
     * resId is the image itself and goes to the Int loader; the grey color is the placeholder and
     * error.
     */
    fun loadImage(context: Context, resId: Int, imageView: ImageView) {
        loadGlide(
            context,
            resId,
            createCenterCropOptions(
                R.color.color_9e9e9e, R.color.color_9e9e9e, false,
                null
            ),
            imageView
        )
    }


    /**
     * resId and res are both Int, so argument order alone decides which is the image and which is
     * the placeholder and error.
     */
    fun loadImage(context: Context, resId: Int, imageView: ImageView, res: Int) {
        loadGlide(
            context,
            resId,
            createCenterCropOptions(res, res, false, null),
            imageView
        )
    }

    /**
     * A null bitmap reaches Glide as a null model, so the view shows res, which is both the
     * placeholder and the error drawable here.
     */
    fun loadImage(context: Context, bitmap: Bitmap?, imageView: ImageView, res: Int) {
        loadGlide(
            context,
            bitmap,
            createCenterCropOptions(res, res, false, null),
            imageView
        )
    }


    /**
     * fitCenter scales the whole image into the view instead of cropping it.
     */
    fun loadImageFitCenter(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int,
        error: Int
    ) {
        loadGlide(context, url, createFitCenterOptions(placeholder, error, false, null), imageView)
    }


    fun loadImageFitCenter(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int,
        error: Int,
        radius: Int,
        margin: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        // The rounded corners run after FitCenter, so they follow the edges of the scaled image,
        // not the edges of the view.
        loadGlide(
            context, url, createFitCenterOptions(
                placeholder, error, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ), imageView
        )
    }


    /**
     * isCircle true adds circleCrop to the center-crop options, with grey placeholder and error.
     */
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView) {
        loadGlide(
            context,
            url,
            createCenterCropOptions(
                R.color.color_9e9e9e, R.color.color_9e9e9e, true,
                null
            ),
            imageView
        )
    }


    fun loadCircleImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int,
        error: Int
    ) {
        // isCircle is passed with a null transformation, matching the other circle loader.
        loadGlide(context, url, createCenterCropOptions(placeholder, error, true, null), imageView)
    }


    fun loadDefaultCircleImage(context: Context, imageView: ImageView) {

    }


    /**
     * Rounds all four corners. For example, radius 20 and margin 0 give transforms(CenterCrop(),
     * RoundedCornersTransformation(20, 0, ALL)), with res as placeholder and error.
     */
    fun loadRoundCircleImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        radius: Int,
        margin: Int,
        res: Int
    ) {
        loadGlide(
            context, url, createCenterCropOptions(
                res, res, false,
                RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
            ), imageView
        )
    }


    fun loadRoundCircleImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        radius: Int,
        margin: Int
    ) {
        // Same as the overload above, but with the grey color instead of a caller-given res.
        loadGlide(
            context, url, createCenterCropOptions(
                R.color.color_9e9e9e, R.color.color_9e9e9e, false,
                RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
            ), imageView
        )
    }


    fun loadRoundCircleImage(
        context: Context,
        resId: Int,
        imageView: ImageView,
        radius: Int,
        margin: Int
    ) {
        // resId is the image resource, rounded on all corners after the center crop.
        loadGlide(
            context, resId, createCenterCropOptions(
                R.color.color_9e9e9e, R.color.color_9e9e9e, false,
                RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
            ), imageView
        )
    }


    fun loadCustRoundCircleImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        res: Int,
        radius: Int,
        margin: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        // res is both placeholder and error; cornerType chooses which corners are rounded.
        loadGlide(
            context, url, createCenterCropOptions(
                res, res, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ), imageView
        )
    }


    fun loadCustRoundCircleImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        res: Int,
        radius: Int,
        margin: Int,
        cornerType: RoundedCornersTransformation.CornerType,
        width: Int,
        height: Int
    ) {
        // override makes Glide decode to a fixed pixel size instead of the view's measured size.
        // With 200 and 100, the image is cropped to 200x100 and then rounded. Here res comes
        // before radius, but in the ten-parameter overload below it comes after cornerType, so
        // positional calls must follow the intended order.
        loadGlide(
            context, url, createCenterCropOptions(
                res, res, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ).override(width, height), imageView
        )
    }


    fun loadCustRoundCircleImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        radius: Int,
        margin: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        loadGlide(
            context, url, createCenterCropOptions(
                R.color.color_9e9e9e, R.color.color_9e9e9e, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ), imageView
        )
    }


    fun loadCustRoundCircleImageAsBitmap(
        context: Context,
        url: String?,
        imageView: ImageView,
        radius: Int,
        margin: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        // Requests a Bitmap rather than a Drawable, through loadGlideAsBitmap, so no cross-fade
        // transition is set.
        loadGlideAsBitmap(
            context, url, createCenterCropOptions(
                R.color.color_9e9e9e, R.color.color_9e9e9e, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ), imageView
        )
    }


    fun loadCustRoundCircleImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        radius: Int,
        margin: Int,
        cornerType: RoundedCornersTransformation.CornerType,
        width: Int,
        height: Int
    ) {
        // Fixed decode size with grey placeholder and error; it is told apart from the res
        // overloads by its parameter count.
        loadGlide(
            context, url, createCenterCropOptions(
                R.color.color_9e9e9e, R.color.color_9e9e9e, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ).override(width, height), imageView
        )
    }


    fun loadCustRoundCircleImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        radius: Int,
        margin: Int,
        cornerType: RoundedCornersTransformation.CornerType,
        res: Int,
        width: Int,
        height: Int
    ) {
        // res follows cornerType here and serves as placeholder and error; width and height fix
        // the decode size.
        loadGlide(
            context, url, createCenterCropOptions(
                res, res, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ).override(width, height), imageView
        )
    }


    fun loadCustRoundCircleImage(
        context: Context,
        res: Int,
        imageView: ImageView,
        radius: Int,
        margin: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        // res is the image resource itself, with grey placeholder and error.
        loadGlide(
            context, res, createCenterCropOptions(
                R.color.color_9e9e9e, R.color.color_9e9e9e, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ), imageView
        )
    }


    fun loadCustRoundCircleImage(
        context: Context,
        res: Int,
        imageView: ImageView,
        placeholder: Int,
        radius: Int,
        margin: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        // placeholder also serves as the error drawable.
        loadGlide(
            context, res, createCenterCropOptions(
                placeholder, placeholder, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ), imageView
        )
    }


    fun loadCustRoundCircleImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int,
        error: Int,
        radius: Int,
        margin: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        // The only rounded-corner center-crop overload that takes separate placeholder and error
        // drawables.
        loadGlide(
            context, url, createCenterCropOptions(
                placeholder, error, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ), imageView
        )
    }


    fun loadCustRoundCircleImageNoCrop(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int,
        error: Int,
        radius: Int,
        margin: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        // createOptions adds no centerCrop or fitCenter, so rounding the corners is the only
        // transformation applied to the image.
        loadGlide(
            context, url, createOptions(
                placeholder, error, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ), imageView
        )
    }


    fun loadBlurImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int,
        error: Int,
        blur: Int
    ) {
        // blur becomes the BlurTransformation radius, and the blur runs on the already cropped
        // image.
        loadGlide(
            context, url,
            createCenterCropOptions(placeholder, error, false, BlurTransformation(blur)),
            imageView
        )
    }


    fun loadBlackImage(context: Context, url: String?, imageView: ImageView) {
        // GrayscaleTransformation runs after CenterCrop on the cropped image.
        loadGlide(
            context,
            url,
            createCenterCropOptions(
                R.color.color_9e9e9e, R.color.color_9e9e9e, false,
                GrayscaleTransformation()
            ),
            imageView
        )
    }


    fun loadRoundCircleImageByCenterCrop(
        context: Context,
        url: String?,
        imageView: ImageView,
        radius: Int,
        margin: Int,
        placeholder: Int = R.color.color_9e9e9e,
        error: Int = R.color.color_9e9e9e,
        cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
    ) {
        // The defaults let callers pass only url, view, radius and margin. Such a call builds the
        // same options as loadRoundCircleImage's five-argument form.
        loadGlide(
            context, url, createCenterCropOptions(
                placeholder, error, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ), imageView
        )
    }


    fun loadRoundCircleImageByCenterCrop(
        context: Context,
        url: String,
        imageView: ImageView,
        radius: Int,
        margin: Int,
        placeholder: Int = R.color.color_9e9e9e,
        error: Int = R.color.color_9e9e9e,
        cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL,
        listener: RequestListener<Drawable>?
    ) {
        // listener has no default and comes after defaulted parameters, so callers must name it or
        // pass every argument before it. url is non-null here, and the listener is handed to the
        // five-argument String loader.
        loadGlide(
            context, url, createCenterCropOptions(
                placeholder, error, false,
                RoundedCornersTransformation(radius, margin, cornerType)
            ), imageView, listener
        )
    }


    fun loadRoundCircleImageByCenterCrop(
        context: Context,
        url: String?,
        imageView: ImageView,
        radius: Int,
        margin: Int,
        width: Int,
        height: Int,
        placeholder: Int = R.color.color_9e9e9e,
        error: Int = R.color.color_9e9e9e,
    ) {
        // width and height come before the defaulted placeholder and error, so they are required;
        // override fixes the decode size.
        loadGlide(
            context, url, createCenterCropOptions(
                placeholder, error, false,
                RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
            ).override(width, height), imageView
        )
    }


    fun loadRoundCircleImageByCenterCrop(
        context: Context,
        resId: Int,
        imageView: ImageView,
        radius: Int,
        margin: Int,
        placeholder: Int = R.color.color_9e9e9e,
        error: Int = R.color.color_9e9e9e,
    ) {
        // An Int source is treated as a resource id, not a URL.
        loadGlide(
            context, resId, createCenterCropOptions(
                placeholder, error, false,
                RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
            ), imageView
        )
    }


    fun loadRoundCircleImageByFitCenter(
        context: Context,
        url: String?,
        imageView: ImageView,
        radius: Int,
        margin: Int,
        placeholder: Int = R.color.color_9e9e9e,
        error: Int = R.color.color_9e9e9e,
    ) {
        // Fit-center counterpart of the center-crop rounding loaders: the whole image stays
        // visible, with all corners rounded.
        loadGlide(
            context, url, createFitCenterOptions(
                placeholder, error, false,
                RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
            ), imageView
        )
    }


    fun loadRoundCircleImageByCenterCrop(
        context: Context,
        bitmap: Bitmap?,
        imageView: ImageView,
        radius: Int,
        margin: Int
    ) {
        // A Bitmap that is already decoded still goes through CenterCrop and the rounded corners.
        loadGlide(
            context, bitmap, createCenterCropOptions(
                R.color.color_9e9e9e, R.color.color_9e9e9e, false,
                RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
            ), imageView
        )
    }


    fun loadRoundCircleImageByCenterCrop(
        context: Context,
        resId: Int,
        imageView: ImageView,
        radius: Int,
        margin: Int
    ) {
        // A five-argument call with an Int resolves here rather than to the defaulted overload
        // above, because this one needs no defaults. Both build the same options.
        loadGlide(
            context, resId, createCenterCropOptions(
                R.color.color_9e9e9e, R.color.color_9e9e9e, false,
                RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
            ), imageView
        )
    }


    /**
     * Loader for String URLs without a listener; most public URL methods end here.
     */
    private fun loadGlide(context: Context, url: String?, options: RequestOptions, imageView: ImageView) {
        // Glide.with rejects an Activity that is already destroyed, so the load is skipped and the
        // view is left as it is.
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        // With cross-fade enabled, the placeholder fades out while the image fades in. This keeps
        // a grey placeholder from staying visible behind transparent pixels, such as rounded
        // corners.
        val builder = DrawableCrossFadeFactory.Builder()
        builder.setCrossFadeEnabled(true)
        // options are applied after the transitions, so placeholder, error, caching and
        // transformations all come from the RequestOptions argument.
        Glide.with(context)
            .load(url)
            .transition(DrawableTransitionOptions().crossFade())
            .transition(DrawableTransitionOptions.with(builder.build()))
            .apply(options)
            .into(imageView)
    }


    private fun loadGlideAsBitmap(
        context: Context,
        url: String?,
        options: RequestOptions,
        imageView: ImageView
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        // A Bitmap request takes no drawable transition, so the image appears without a fade.
        Glide.with(context).asBitmap().load(url).apply(options).into(imageView)
    }


    private fun loadGlide(
        context: Context,
        file: File,
        options: RequestOptions,
        imageView: ImageView,
        imageListener: RequestListener<Drawable>?
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        val builder = DrawableCrossFadeFactory.Builder()
        builder.setCrossFadeEnabled(true)
        Glide.with(context)
            .load(file)
            .transition(DrawableTransitionOptions.with(builder.build()))
            .apply(options)
            .listener(imageListener)
            .into(imageView)
    }


    private fun loadGlide(
        context: Context,
        url: String?,
        options: RequestOptions,
        imageView: ImageView,
        imageListener: RequestListener<Drawable>?
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        val builder = DrawableCrossFadeFactory.Builder()
        builder.setCrossFadeEnabled(true)
        // Same as the four-argument String loader, plus a RequestListener that Glide notifies when
        // the load succeeds or fails.
        Glide.with(context)
            .load(url)
            .transition(DrawableTransitionOptions.with(builder.build()))
            .apply(options)
            .listener(imageListener)
            .into(imageView)
    }


    /**
     * url is a resource id here; it gets the plain crossFade transition, without the explicit
     * cross-fade builder used for String URLs.
     */
    private fun loadGlide(
        context: Context,
        url: Int,
        options: RequestOptions,
        imageView: ImageView
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        Glide.with(context)
            .load(url)
            .transition(DrawableTransitionOptions().crossFade())
            .apply(options).into(imageView)
    }


    private fun loadGlide(
        context: Context,
        url: Bitmap?,
        options: RequestOptions,
        imageView: ImageView
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        // The Bitmap is already decoded, but the options still crop and transform it before
        // display.
        Glide.with(context)
            .load(url)
            .transition(DrawableTransitionOptions().crossFade())
            .apply(options).into(imageView)
    }


    /**
     * Loads by path string through options from createFileOptions, which set no placeholder or
     * error drawable.
     */
    private fun loadGlideFromFile(
        context: Context,
        filePath: String?,
        options: RequestOptions,
        imageView: ImageView
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        // Nothing is loaded when the path is empty or the file is missing
        if (TextUtils.isEmpty(filePath) || !File(filePath).exists()) {
            // Returning here starts no request, so a reused view keeps whatever image it showed
            // before.
            return
        }
        Glide.with(context)
            .load(filePath)
            .transition(DrawableTransitionOptions().crossFade())
            .apply(options).into(imageView)
    }


    /**
     * Options shared by most loaders: centerCrop, caller placeholder and error, ARGB_8888, normal
     * priority and full disk caching unless told otherwise.
     */
    private fun createCenterCropOptions(
        placeholder: Int,
        error: Int,
        isCircle: Boolean,
        transformation: Transformation<Bitmap?>?,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
    ): RequestOptions {
        // ARGB_8888 keeps an alpha channel, so cut-away circle or rounded corners can be
        // transparent.
        val options = RequestOptions()
            .centerCrop()
            .placeholder(placeholder)
            .error(error)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .priority(Priority.NORMAL)
            .diskCacheStrategy(diskCacheStrategy)
        // The circle callers here always pass a null transformation, so isCircle and a custom
        // transformation never come together.
        if (isCircle) {
            options.circleCrop()
        }
        if (transformation != null) {
            // CenterCrop is listed first, so the image is cropped to the target before the custom
            // transformation runs. For example, RoundedCornersTransformation(16, 0, ALL) rounds
            // the corners of the cropped image, not of the uncropped source.
            options.transforms(CenterCrop(), transformation)
        }
        return options
    }


    private fun createOptions(
        placeholder: Int,
        error: Int,
        isCircle: Boolean,
        transformation: Transformation<Bitmap?>,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
    ): RequestOptions {
        // The transformation is the only transformation set, with no crop, fit or priority.
        return RequestOptions()
            .placeholder(placeholder)
            .error(error)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .transforms(transformation)
            .diskCacheStrategy(diskCacheStrategy)
    }

    /**
     * Order is the scaling mode first, then the custom transformation, then circleCrop.
     */
    private fun createFileOptions(
        isFitCenter: Boolean = false,
        isCircle: Boolean = false,
        transformation: Transformation<Bitmap?>? = null,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
    ): RequestOptions {
        val options = RequestOptions()
        if (isFitCenter) {
            options.fitCenter()
        } else {
            options.centerCrop()
        }

        if (null != transformation) {
            options.transforms(transformation)
        }

        if (isCircle) {
            options.circleCrop()
        }

        // Placeholder, error and decode format are never set here, so file loads keep Glide's
        // defaults for them.
        return options.diskCacheStrategy(diskCacheStrategy)
    }

    /**
     * Fit-center counterpart of createCenterCropOptions, but without a priority setting.
     */
    private fun createFitCenterOptions(
        placeholder: Int,
        error: Int,
        isCircle: Boolean,
        transformation: Transformation<Bitmap?>?,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
    ): RequestOptions {
        val options = RequestOptions()
            .fitCenter()
            .placeholder(placeholder)
            .error(error)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .diskCacheStrategy(diskCacheStrategy)

        if (isCircle) {
            options.circleCrop()
        }
        if (transformation != null) {
            // FitCenter comes first, so the whole image stays visible; the custom transformation
            // then runs on the scaled result.
            options.transforms(FitCenter(), transformation)
        }
        return options
    }

}
