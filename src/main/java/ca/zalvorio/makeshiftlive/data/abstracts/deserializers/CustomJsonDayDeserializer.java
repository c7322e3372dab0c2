package ca.zalvorio.makeshiftlive.data.abstracts.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

import org.joda.time.format.ISODateTimeFormat;

/**
 * Reads a calendar day such as "2024-03-10" as midnight UTC of that day, the same way the shifts'
 * "date" is read. Readers format or convert the result in UTC to get the day back.
 */
public class CustomJsonDayDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        return ISODateTimeFormat.date().withZoneUTC().parseDateTime(parser.getText()).toDate();
    }
}
