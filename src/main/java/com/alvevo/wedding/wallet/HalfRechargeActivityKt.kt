/*
 * Picks a recharge title from a Boolean: true gives the voice-call or voice-match string, false
 * gives the video one.
 */
@file:JvmName("HalfRechargeActivityKt")

package com.alvevo.wedding.wallet

import com.bralefen.utils.StringUtils
import com.alvevo.lover.R

fun Boolean.getCallTitle(): String =
    if (this) StringUtils.getString(R.string.recharge_title_voice_call)
    else StringUtils.getString(R.string.recharge_title_video_call)

fun Boolean.getMatchTitle(): String =
    if (this) StringUtils.getString(R.string.recharge_title_voice_match)
    else StringUtils.getString(R.string.recharge_title_video_match)
