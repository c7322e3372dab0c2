package ca.zalvorio.makeshiftlive.data.abstracts.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads a length of time sent in whole seconds and returns it in milliseconds, the unit the
 * entities store. For example, 300 gives 300000.
 */
public class CustomJsonSecondsDeserializer extends JsonDeserializer<Long> {

    @Override
    public Long deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        return parser.getLongValue() * 1000L;
    }
}
