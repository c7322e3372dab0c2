package ca.zalvorio.makeshiftlive.data.abstracts.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

/**
 * Reads an instant sent as whole seconds since the epoch, the same form the request bodies send.
 * For example, 1709388000 gives 2024-03-02 14:00 UTC. JSON null never reaches this class: Jackson
 * leaves the Date null.
 */
public class CustomJsonDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        return new Date(parser.getLongValue() * 1000L);
    }
}
