package ca.zalvorio.makeshiftlive.data.abstracts.deserializers;

/**
 * Same epoch-seconds form as CustomJsonDateDeserializer, for dates that are null while something
 * is still open, such as the end of a break in progress. JSON null gives null without calling the
 * deserializer.
 */
public class CustomJsonNullableDateDeserializer extends CustomJsonDateDeserializer {
}
