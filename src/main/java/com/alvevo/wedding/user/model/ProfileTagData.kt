/*
 * Pairs each interest-tag key with a text colour and a rounded background drawable for profile tag
 * chips. All styles are built once, when this file's top-level values are first loaded, and they
 * share one corner radius. getStyleForKey looks a key up in tagStyles and falls back to
 * defaultStyle; selectedStyle is kept apart and only reached through its getter. The tag getters
 * hand out the same private strings that key the map, so callers outside the file match entries
 * exactly. Each style holds a single drawable instance, and that instance is returned on every
 * lookup.
 */
package com.alvevo.wedding.user.model

import android.graphics.Color
import com.facebook.drawee.drawable.RoundedColorDrawable
import com.bralefen.env.AppEnv
import com.bralefen.utils.DisplayUtils
import com.alvevo.lover.R

private const val TAG_SPORT = "sport"

private const val TAG_FOOD = "food"

private const val TAG_MUSIC = "music"

private const val TAG_TRAVEL = "travel"

private const val TAG_MOVIE = "movie"

private const val TAG_BOOK = "book"

/**
 * Converted from 18 dp once at load time, then widened to Float for RoundedColorDrawable's radius
 * argument.
 */
private val tagRadius = DisplayUtils.dip2px(18f).toFloat()

private val defaultStyle = ProfileTagStyle(
    textColor = Color.parseColor("#333333"),
    background = RoundedColorDrawable(
        tagRadius,
        Color.parseColor("#F5F5F5")
    )
)

/**
 * Reads a colour resource through AppEnv.getContext(), so that context must already exist when
 * this file's top-level values are first touched.
 */
private val selectedStyle = ProfileTagStyle(
    textColor = Color.parseColor("#FF4388"),
    background = RoundedColorDrawable(
        tagRadius,
        AppEnv.getContext().resources.getColor(R.color.charactor_bg_color)
    )
)

/**
 * Six entries, keyed by the TAG_ constants above; a key not listed here gets no entry of its own.
 */
private val tagStyles = mapOf(
    TAG_SPORT to ProfileTagStyle(
        textColor = Color.parseColor("#4497f7"),
        background = RoundedColorDrawable(
            tagRadius,
            Color.parseColor("#3369b9f9")
        )
    ),
    TAG_FOOD to ProfileTagStyle(
        textColor = Color.parseColor("#FF8232"),
        background = RoundedColorDrawable(
            tagRadius,
            Color.parseColor("#33FFAB75")
        )
    ),
    TAG_MUSIC to ProfileTagStyle(
        textColor = Color.parseColor("#FF4388"),
        background = RoundedColorDrawable(
            tagRadius,
            Color.parseColor("#33FF8E8D")
        )
    ),
    TAG_TRAVEL to ProfileTagStyle(
        textColor = Color.parseColor("#53C588"),
        background = RoundedColorDrawable(
            tagRadius,
            Color.parseColor("#3383E2AF")
        )
    ),
    TAG_MOVIE to ProfileTagStyle(
        textColor = Color.parseColor("#8D71FF"),
        background = RoundedColorDrawable(
            tagRadius,
            Color.parseColor("#33BAA9FF")
        )
    ),
    TAG_BOOK to ProfileTagStyle(
        textColor = Color.parseColor("#FF57B2"),
        background = RoundedColorDrawable(
            tagRadius,
            Color.parseColor("#33FF90CC")
        )
    )
)

fun getSelectedStyle() = selectedStyle

fun getDefaultStyle() = defaultStyle

/**
 * Keys match exactly and case-sensitively: "music" returns the music style, while "Music" finds no
 * entry and returns defaultStyle.
 */
fun getStyleForKey(key: String): ProfileTagStyle {
    return tagStyles[key] ?: defaultStyle
}

/**
 * These getters expose the private constants, so a caller compares against the very strings used
 * as tagStyles keys.
 */
fun getBookTag(): String {
    return TAG_BOOK
}

fun getFoodTag(): String {
    return TAG_FOOD
}

fun getMovieTag(): String {
    return TAG_MOVIE
}

fun getMusicTag(): String {
    return TAG_MUSIC
}

fun getSportTag(): String {
    return TAG_SPORT
}

fun getTravelTag(): String {
    return TAG_TRAVEL
}
