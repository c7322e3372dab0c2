package ca.zalvorio.makeshiftlive.util.lockout;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown server fields are ignored instead of failing deserialization. Absent fields stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LockoutOptions
{
    /**
     * The id in the app store if the application requires updating.
     */
    @JsonProperty(value = "app_store_id")
    public String appStoreId;

    /**
     * The name of the application.
     */
    @JsonProperty(value = "app_name")
    public String appName;

    /**
     * The url to the app store page.
     */
    @JsonProperty(value = "store_url")
    public String storeUrl;
}
