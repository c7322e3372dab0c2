/*
 * Holds one announcement read from server JSON by Jackson. Unknown keys are ignored, and timestamp
 * is parsed into a Date by the custom ISO 8601 deserializer. It has no time zone field, so the
 * list response supplies one.
 */
package ca.zalvorio.makeshiftlive.announcements.server

import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonISO8601DateDeserializer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
data class AnnouncementNetwork (
    @JsonProperty("id") val id: Long,
    @JsonProperty("name") val name: String,
    @JsonProperty("body") val body: String,
    @JsonProperty("timestamp") @JsonDeserialize(using = CustomJsonISO8601DateDeserializer::class) val timestamp: Date,
    @JsonProperty("recipients") val recipients: String,
)
