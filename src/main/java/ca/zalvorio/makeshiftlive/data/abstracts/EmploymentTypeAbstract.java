/*
 * Replaces the stored employment types with a JSON array from the server and offers lookups by id,
 * a row count and the full list. Instances order by name, ignoring case.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.EmploymentType;
import ca.zalvorio.makeshiftlive.data.generated.EmploymentTypeDao;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class EmploymentTypeAbstract implements Comparable<EmploymentTypeAbstract> {
    public abstract String getName();

    public static void saveToDB(JsonNode contentNode) {
        final ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        // deleteAll and the insert share one transaction, so an exception during the insert rolls
        // the delete back and the table is not left empty.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                EmploymentType[] employmentTypes = objectMapper.convertValue(contentNode, EmploymentType[].class);
                EmploymentTypeDao employmentTypeDao = daoSession.getEmploymentTypeDao();
                employmentTypeDao.deleteAll();
                employmentTypeDao.insertInTx(employmentTypes);
            }
        });
    }

    public static EmploymentType getEmploymentTypeById(long id) {
        return MakeShiftLiveApp.getApp().getDAOSession().getEmploymentTypeDao().load(id);
    }

    public static long count() {
        return MakeShiftLiveApp.getApp().getDAOSession().getEmploymentTypeDao().count();
    }

    public static List<EmploymentType> loadAll() {
        return MakeShiftLiveApp.getApp().getDAOSession().getEmploymentTypeDao().loadAll();
    }

    /**
     * Ignoring case means "casual" sorts before "Full time".
     */
    @Override
    public int compareTo(EmploymentTypeAbstract other) {
        return getName().compareToIgnoreCase(other.getName());
    }
}
