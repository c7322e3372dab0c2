/*
 * Holds the terms-of-service dates read from JSON: accepted_at and last_updated_at are parsed with
 * CustomJsonDateDeserializer, and any other fields in the JSON are skipped instead of failing the
 * read.
 */
package ca.zalvorio.makeshiftlive.data;

import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonDateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TermsOfService
{
    @JsonProperty("accepted_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date acceptedAt;

    @JsonProperty("last_updated_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date lastUpdatedAt;
}
