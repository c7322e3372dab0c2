package ca.zalvorio.makeshiftlive.data.abstracts.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads an array of break lengths in seconds into the whole-minute string the shifts store, so
 * that [900, 1800] gives "15m, 30m" and an empty array gives "". Integer division drops the
 * remainder.
 */
public class CustomJsonIntegerArrayDeserializer extends JsonDeserializer<String> {

    @Override
    public String deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        int[] breaks = context.readValue(parser, int[].class);
        StringBuilder breaksString = new StringBuilder();
        for (int breakTime : breaks) {
            if (breaksString.length() > 0)
                breaksString.append(", ");
            breaksString.append(breakTime / 60).append("m");
        }
        return breaksString.toString();
    }
}
