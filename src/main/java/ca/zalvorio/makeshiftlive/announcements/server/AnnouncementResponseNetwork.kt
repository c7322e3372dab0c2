/*
 * Holds the JSON for a single fetched announcement, which GetAnnouncement maps with Jackson.
 * Unlike the list entry, it carries its own time_zone and a recipient_list of strings next to the
 * recipients string. Unknown keys are ignored, and timestamp goes through the custom ISO 8601
 * deserializer.
 */
package ca.zalvorio.makeshiftlive.announcements.server

import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonISO8601DateDeserializer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
data class AnnouncementResponseNetwork (
    @JsonProperty("id") val id: Long,
    @JsonProperty("name") val name: String,
    @JsonProperty("body") val body: String,
    @JsonProperty("timestamp")
    @JsonDeserialize(using = CustomJsonISO8601DateDeserializer::class) val timestamp: Date,
    @JsonProperty("time_zone") val timeZone: String,
    @JsonProperty("recipients") val recipients: String,
    @JsonProperty("recipient_list") val recipientList: List<String>,
)
