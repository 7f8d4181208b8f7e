/*
 * Preloads Glide images for session cards ahead of scrolling. A ListPreloader is built from a
 * fixed-size provider and a model provider that maps each list position to image resource ids.
 * RecyclerView scroll events reach it through RecyclerToListViewScrollListener, and up to
 * maxPreload items (ten by default) are requested ahead.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.integration.recyclerview.RecyclerToListViewScrollListener
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.GlideApp
import com.bellefen.development.magnustrainer.infrastructure.GlideRequest
import javax.inject.Inject
import javax.inject.Named

class SessionRecyclerViewPreloader(context: Context,
                                   list: List<SessionData>,
                                   width: Int,
                                   height: Int,
                                   maxPreload: Int = 10) : RecyclerView.OnScrollListener() {

    @Inject @field:Named("courseManager") lateinit var courseManager: CourseManager

    private val recyclerScrollListener: RecyclerToListViewScrollListener

    init {
        // Injection runs first, so courseManager is set before any scroll asks the model provider
        // for items.
        TrainerApp.graph.inject(this)

        val sizeProvider = FixedPreloadSizeProvider<Int>(width, height)
        val modelProvider = object : ListPreloader.PreloadModelProvider<Int> {
            override fun getPreloadRequestBuilder(item: Int): GlideRequest<Drawable> {
                return GlideApp.with(context)
                        .load(item)
                        .override(height, width)
            }

            // Only game cards yield an image, their game background; theory cards and positions
            // outside the list yield an empty list, so nothing is loaded for them.
            override fun getPreloadItems(position: Int): MutableList<Int> {
                val images = mutableListOf<Int>()
                val itemData = list.getOrNull(position)

                itemData?.let {
                    it.theoryId?.also {

                    } ?: run {
                        images.add(courseManager.getGameBackground(it.gameId))
                    }
                }

                return images
            }
        }

        val preloader = ListPreloader<Int>(GlideApp.with(context), modelProvider, sizeProvider, maxPreload)
        this.recyclerScrollListener = RecyclerToListViewScrollListener(preloader)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Each scroll is passed on, and the wrapped listener turns it into the visible-item range
        // that ListPreloader works from.
        recyclerScrollListener.onScrolled(recyclerView, dx, dy)
    }
}
