/*
 * Looks up and stores Announcement rows through the greenDAO session held by MakeShiftLiveApp.
 * Reads go by id, and writes upsert a whole list inside one transaction.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Announcement;
import ca.zalvorio.makeshiftlive.data.generated.AnnouncementDao;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public abstract class AnnouncementAbstract {

    /**
     * unique() yields null when no row has this id.
     */
    public static Announcement getAnnouncementById(long id){
        final AnnouncementDao announcementDao = MakeShiftLiveApp.getApp().getDAOSession().getAnnouncementDao();
        QueryBuilder<Announcement> qb = announcementDao.queryBuilder();
        qb.where(AnnouncementDao.Properties.Id.eq(id));
        return qb.unique();
    }

    /**
     * Rows whose key already exists are overwritten and the rest are inserted; nothing missing
     * from the list is deleted, and runInTx rolls the batch back if it throws.
     */
    public static void saveToDB(final List<Announcement> announcements) {
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                final AnnouncementDao announcementDao = daoSession.getAnnouncementDao();
                announcementDao.insertOrReplaceInTx(announcements);
            }
        });
    }
}
