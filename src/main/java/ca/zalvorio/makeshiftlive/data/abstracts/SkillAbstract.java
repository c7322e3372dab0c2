/*
 * Skill entity helpers: two JSON-to-database writers that differ in whether existing rows survive,
 * an id lookup, a row count, and a case-insensitive name ordering used when Skill objects are
 * sorted.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Skill;
import ca.zalvorio.makeshiftlive.data.generated.SkillDao;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class SkillAbstract implements Comparable<SkillAbstract> {

    /**
     * Full replace: every stored skill is deleted and the payload inserted in one transaction, so
     * skills missing from the payload disappear. Conversion runs first, so an unconvertible
     * payload throws before deleteAll.
     */
    public static void saveToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                Skill[] skills = mapper.convertValue(contentNode, Skill[].class);
                SkillDao skillDao = daoSession.getSkillDao();

                skillDao.deleteAll();
                skillDao.insertInTx(skills);
            }
        });
    }

    /**
     * Merge: rows whose key matches a payload skill are replaced, and every other stored skill is
     * kept.
     */
    public static void insertOrReplaceToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                Skill[] skills = mapper.convertValue(contentNode, Skill[].class);
                SkillDao skillDao = daoSession.getSkillDao();

                skillDao.insertOrReplaceInTx(skills);
            }
        });
    }

    public abstract String getName();

    /**
     * Ignores case, so "Barista" and "barista" compare as equal. A null name on either side
     * throws.
     */
    @Override
    public int compareTo(SkillAbstract other) {
        return getName().compareToIgnoreCase(other.getName());
    }

    public static Skill getSkillById(long id) {
        return MakeShiftLiveApp.getApp().getDAOSession().getSkillDao().load(id);
    }

    public static long count() {
        return MakeShiftLiveApp.getApp().getDAOSession().getSkillDao().count();
    }
}
