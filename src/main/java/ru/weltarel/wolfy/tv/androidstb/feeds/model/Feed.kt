package ru.weltarel.wolfy.tv.androidstb.feeds.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Модель данных для отдельной "ленты" (категории).
 *
 * @param name Название ленты.
 * @param id ID ленты.
 * @param authRequired Требует ли лента авторизации.
 * @param isContinueWatching Является ли лента "Продолжить просмотр".
 * @param continueWatchingCount Количество для ленты "Продолжить просмотр".
 */
data class Feed(
    @field:JsonName("name") val name: String?,
    @field:JsonName("id") var id: Int?,
    @field:JsonName("auth_required") val authRequired: Int?,
    @field:JsonName("is_continue_watching") val isContinueWatching: Int?,
    @field:JsonName("continue_watching_count") val continueWatchingCount: Int?
)
