package ca.zalvorio.makeshiftlive.util.lockout;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra server fields are ignored. A missing "options" object leaves options null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LockoutResponse
{
    /**
     * The error message to display to the user.
     */
    @JsonProperty(value = "error_message")
    public String errorMessage;


    /**
     * Contains options related to updating the app.
     */
    @JsonProperty(value = "options")
    public LockoutOptions options;
}
