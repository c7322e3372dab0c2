/*
 * Maps the user's settings JSON onto the generated Settings entity and keeps a single copy of it
 * in the local database. saveToDB converts the JSON and, in one transaction, replaces all stored
 * rows with the result, while getSettings reads the first row back or null when there is none.
 * getLanguage turns the stored locale into a Language, falling back to the device language.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftcommon.i18n.Language;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonDateDeserializer;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Settings;
import ca.zalvorio.makeshiftlive.data.generated.SettingsDao;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Unknown keys are ignored so new server fields do not break conversion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class SettingsAbstract
{
    @JsonProperty("late_punches")
    public abstract void setLatePunches(Boolean latePunches);

    @JsonProperty("missing_clock_out")
    public abstract void setMissingClockOut(Boolean missingClockOut);

    @JsonProperty("regular_punches")
    public abstract void setRegularPunches(Boolean regularPunches);

    /**
     * Maps the push-consent flag; the other Boolean flags follow the same pattern with their own
     * JSON keys.
     */
    @JsonProperty("makeshift_live_push_consent")
    public abstract void setPushConsent(Boolean pushConsent);

    public abstract String getLocale();

    @JsonProperty("created_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setCreatedAt(Date createdAt);

    @JsonProperty("updated_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setUpdatedAt(Date updatedAt);

    public Language getLanguage()
    {
        String languageString = getLocale();
        if (languageString == null)
        {
            // A null locale falls back to the device's language code, for example "fr" on a device
            // set to French.
            languageString = Locale.getDefault().getLanguage();
        }

        return Language.getLanguage(languageString);
    }

    public static void saveToDB(final JsonNode contentNode)
    {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                // Conversion happens before deleteAll, so malformed JSON throws while the old row
                // is still in place.
                Settings settings = mapper.convertValue(contentNode, Settings.class);
                SettingsDao settingsDao = daoSession.getSettingsDao();
                // Clearing the table before the insert leaves exactly one row, which is the row
                // getSettings reads.
                settingsDao.deleteAll();
                settingsDao.insert(settings);
            }
        });
    }

    public static Settings getSettings()
    {
        List<Settings> settings = MakeShiftLiveApp.getApp().getDAOSession().getSettingsDao().loadAll();

        // Null is returned when nothing has been saved yet, so callers must handle a missing row.
        if (settings != null && settings.size() > 0)
        {
            return settings.get(0);
        }

        return null;
    }
}
