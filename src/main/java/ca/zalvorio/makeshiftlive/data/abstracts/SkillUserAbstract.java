/*
 * Maintains the SkillUser rows that link users to skills. saveToDB rebuilds one user's links from
 * that user's skillIds. removeStaleByUser passes the user-id column and the USER table's id column
 * to DBUtil.deleteRelation.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.SkillUser;
import ca.zalvorio.makeshiftlive.data.generated.SkillUserDao;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.data.generated.UserDao;
import ca.zalvorio.makeshiftlive.util.DBUtil;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class SkillUserAbstract {

    public static void removeStaleByUser() {
        SkillUserDao skillUserDao = MakeShiftLiveApp.getApp().getDAOSession().getSkillUserDao();

        Map<String, String> tableToPropertyColumnMap = new HashMap<>();
        tableToPropertyColumnMap.put("USER", UserDao.Properties.Id.columnName);

        DBUtil.deleteRelation(skillUserDao, SkillUserDao.Properties.UserId.columnName, tableToPropertyColumnMap);
    }

    /**
     * The user's existing links are deleted before anything is checked, so when getSkillUsers() or
     * skillIds is null the user ends up with no links; an empty skillIds also leaves none. Each id
     * yields one row, so duplicate ids yield duplicate rows.
     */
    public static void saveToDB(User user) {
        List<SkillUser> insertSkillUsers = new ArrayList<>();
        SkillUserDao skillUserDao = MakeShiftLiveApp.getApp().getDAOSession().getSkillUserDao();

        skillUserDao.deleteInTx(skillUserDao.queryBuilder().where(
                        SkillUserDao.Properties.UserId.eq(user.getId())).list());

        if (user.getSkillUsers() != null && user.skillIds != null) {
            for (long skillId : user.skillIds) {
                insertSkillUsers.add(new SkillUser(null, user.getId(), skillId));
            }
            skillUserDao.insertInTx(insertSkillUsers);
        }
    }
}
