/*
 * Holds one page of announcements from the server and converts it into the app's Page of
 * Announcement models.
 */
package ca.zalvorio.makeshiftlive.announcements.server

import ca.zalvorio.makeshiftlive.data.Page
import ca.zalvorio.makeshiftlive.data.generated.Announcement

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AnnouncementsResponseNetwork (
    @JsonProperty("count") val count: Int,
    @JsonProperty("time_zone") val timeZone: String,
    @JsonProperty("announcements") val announcements: List<AnnouncementNetwork>
) {
    fun toPage(): Page<Announcement> {
        // count passes through unchanged rather than being the list size, and every entry gets the
        // response-level timeZone.
        return Page(count, announcements.map {
            // The constructor order is id, body, recipients, name, timestamp, timeZone.
            Announcement(it.id,
                it.body,
                it.recipients,
                it.name,
                it.timestamp,
                timeZone)
        })
    }
}
