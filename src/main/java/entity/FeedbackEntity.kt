package entity

import androidx.annotation.DrawableRes

/** One entry of the feedback page: a title, its value (e.g. the app version) and an icon. */
data class FeedbackEntity(val title: String, val value: String = "", @DrawableRes val icon: Int = 0)
