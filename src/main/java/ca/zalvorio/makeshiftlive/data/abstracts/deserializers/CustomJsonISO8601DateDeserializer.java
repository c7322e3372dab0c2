package ca.zalvorio.makeshiftlive.data.abstracts.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

import org.joda.time.format.ISODateTimeFormat;

/**
 * Reads an ISO 8601 date-time with its offset, for example "2024-03-02T14:05:00Z" or
 * "2024-03-02T09:05:00-05:00", both the same instant.
 */
public class CustomJsonISO8601DateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        return ISODateTimeFormat.dateTimeParser().parseDateTime(parser.getText()).toDate();
    }
}
