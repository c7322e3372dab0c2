/*
 * Stores the unavailability types parsed from a JSON array into the local greenDAO table and
 * prunes disabled ones. Jackson converts the array into UnavailableType rows.
 * saveToDbAndResetEnabled also disables every stored type whose id is missing from the response.
 * saveToDB only upserts. removeStale hands the disabled types, together with the tables that
 * reference them, to DBUtil.deleteOrphans.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import android.util.Pair;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.UnavailabilityDao;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableRequestDao;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableType;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableTypeDao;
import ca.zalvorio.makeshiftlive.util.DBUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the UnavailableType entity; JSON keys with no matching property are ignored rather than
 * failing the conversion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class UnavailableTypeAbstract {

    /**
     * Binds the JSON key workday_hours_in_seconds to the entity's workday seconds.
     */
    @JsonProperty("workday_hours_in_seconds")
    public abstract void setWorkdaySeconds(Integer workdaySeconds);

    /**
     * With an empty response array, every stored type is disabled. With duplicate ids in the
     * response, the later entry wins in both the map and the replace.
     */
    public static void saveToDbAndResetEnabled(JsonNode contentNode) {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();
        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        final UnavailableType[] unavailableTypes = mapper.convertValue(contentNode, UnavailableType[].class);
        final UnavailableTypeDao unavailableTypeDao = daoSession.getUnavailableTypeDao();

        //Disable stored types that are not present in this response
        Map<Long, UnavailableType> types = new HashMap<>(unavailableTypes.length);
        for (UnavailableType type : unavailableTypes) {
            types.put(type.getId(), type);
        }
        // Loaded outside the transaction below, so the disable pass works on a snapshot.
        List<UnavailableType> typesInDatabase = unavailableTypeDao.loadAll();
        for (UnavailableType storedType : typesInDatabase) {
            if(!types.containsKey(storedType.getId()))
                storedType.setEnabled(false);
        }
        // Stored types go first and response types second. Because both use insertOrReplace, a
        // type present in the response ends up with its fresh values. In the reverse order the
        // stale stored copy would overwrite them.
        daoSession.runInTx(() -> {
            unavailableTypeDao.insertOrReplaceInTx(typesInDatabase);
            unavailableTypeDao.insertOrReplaceInTx(unavailableTypes);
        });
    }

    public static void saveToDB(JsonNode contentNode) {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();
        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        final UnavailableType[] unavailableTypes = mapper.convertValue(contentNode, UnavailableType[].class);
        final UnavailableTypeDao unavailableTypeDao = daoSession.getUnavailableTypeDao();
        unavailableTypeDao.insertOrReplaceInTx(unavailableTypes);
    }

    /**
     * The condition passes only types whose Enabled is not true. Each pair names a referencing
     * table and its UnavailableTypeId column.
     */
    public static void removeStale() {
        UnavailableTypeDao dao = MakeShiftLiveApp.getApp().getDAOSession().getUnavailableTypeDao();
        List<Pair<String, String>> relations = new ArrayList<>();
        relations.add(new Pair<>("UNAVAILABILITY", UnavailabilityDao.Properties.UnavailableTypeId.columnName));
        relations.add(new Pair<>("UNAVAILABLE_REQUEST", UnavailableRequestDao.Properties.UnavailableTypeId.columnName));
        DBUtil.deleteOrphans(dao, relations, UnavailableTypeDao.Properties.Enabled.notEq(true));
    }

}
