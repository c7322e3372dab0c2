/*
 * Rebuilds the rows that link one available shift to its skills, using the shift's skillIds
 * collection. A cleanup method drops link rows whose shift id no longer matches the
 * AVAILABLE_SHIFT table's id column, via DBUtil.deleteRelation.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShift;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftSkill;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftSkillDao;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.util.DBUtil;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AvailableShiftSkillAbstract {

    public static void removeStaleByAvailableShift() {
        AvailableShiftSkillDao dao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableShiftSkillDao();

        Map<String, String> idMap = new HashMap<String, String>();
        idMap.put("AVAILABLE_SHIFT", AvailableShiftDao.Properties.Id.columnName);

        DBUtil.deleteRelation(dao, AvailableShiftSkillDao.Properties.AvailableShiftId.columnName, idMap);
    }

    /**
     * Always deletes the shift's existing skill links first. New links are only inserted when both
     * getAvailableShiftSkills() and skillIds are non-null; otherwise the shift is left with no
     * links. No transaction is opened here, so atomicity depends on the caller.
     */
    public static void saveToDB(AvailableShift avShift) {
        List<AvailableShiftSkill> newSkills = new ArrayList<>();

        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        AvailableShiftSkillDao skillDao = daoSession.getAvailableShiftSkillDao();
        List<AvailableShiftSkill> oldSkills = skillDao.queryBuilder().where(
                AvailableShiftSkillDao.Properties.AvailableShiftId.eq(avShift.getId())).list();
        skillDao.deleteInTx(oldSkills);

        if (avShift.getAvailableShiftSkills() != null && null != avShift.skillIds) {
            for (Long skillId : avShift.skillIds) {
                // A null id lets the DAO assign the key. Each entry in skillIds becomes one row,
                // so a repeated id yields repeated rows.
                newSkills.add(new AvailableShiftSkill(null, avShift.getId(), skillId));
            }
            skillDao.insertInTx(newSkills);
        }
    }
}
