package ru.weltarel.wolfy.tv.androidstb.feeds.model

import com.google.gson.annotations.SerializedName

/**
 * Модель данных для элемента в ленте/категории.
 *
 * @param feedId ID ленты (категории), к которой принадлежит элемент.
 * @param type Тип контента.
 * @param contentName Название контента.
 * @param genres Жанры.
 * @param contentId ID контента.
 * @param rating Рейтинг.
 * @param duration Длительность.
 * @param deeplink Ссылка на контент.
 * @param posterAspectRatio Соотношение сторон для постера.
 * @param posterUrl URL постера.
 * @param description Описание.
 */
data class FeedDetail(
    @field:SerializedName("feed_id") val feedId: Int?,
    @field:SerializedName("type") val type: String?,
    @field:SerializedName("content_name") val contentName: String?,
    @field:SerializedName("genres") val genres: String?,
    @field:SerializedName("content_id") val contentId: Int?,
    @field:SerializedName("rating") val rating: String?,
    @field:SerializedName("duration") val duration: Int?,
    @field:SerializedName("deeplink") val deeplink: String?,
    @field:SerializedName("poster_aspect_ratio") val posterAspectRatio: String?,
    @field:SerializedName("poster") val posterUrl: String?,
    @field:SerializedName("description") val description: String?
) {
    /**
     * Builds a key that is unique per feed and content pair, so the same content shown in two
     * feeds gets two keys. For example, feedId 3 and contentId 42 give "3_42".
     */
    fun formatUniqueContentId(): String {
        // A null id is written by the string template as the text "null", so two items missing the
        // same id get equal keys.
        return "${feedId}_${contentId}"
    }
}
