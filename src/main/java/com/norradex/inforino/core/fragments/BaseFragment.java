/*
 * Shared by the app's screens: typed access to the host activity, and the counts of unread
 * notifications, news and offers in the local greenDAO database. Each count is sent to the host
 * under its UpdateType.
 */
package com.norradex.inforino.core.fragments;

import android.support.v4.app.Fragment;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.UpdateType;
import com.norradex.inforino.core.database.NewsItem;
import com.norradex.inforino.core.database.NewsItemDao;
import com.norradex.inforino.core.database.NotificationDao;
import com.norradex.inforino.core.database.Offer;
import com.norradex.inforino.core.database.OfferDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Base of the screens that BaseActivity shows in its main_content container.
 */
public class BaseFragment extends Fragment {

    /**
     * The host cast to BaseActivity; screens that may also be hosted by ModalActivity check
     * getActivity() instanceof BaseActivity before calling this.
     */
    public BaseActivity getBaseActivity() {
        // The cast throws ClassCastException if the host is not a BaseActivity, and getActivity()
        // is null before attach and after detach.
        return (BaseActivity) getActivity();
    }

    /**
     * Recounts the unread messages, news and offers (in separate-address mode those of the current
     * address and of every address) and hands the counts to BaseActivity.setUpdates for the
     * drawer's "New" badges; BaseActivity calls it after a sync.
     */
    public void countUpdates() {
        // This is the same cast as in getBaseActivity, so this method must run while the fragment
        // is attached to a BaseActivity.
        BaseActivity activity = (BaseActivity)getActivity();
        int count;
        List<?> list;

        DaoSession session = Core.getInstance().getDaoSession();

        boolean separateAddress = Core.getInstance().getApplicationStyle().isSeparateAddressMode();

        // Notifications count only rows whose Read is false; unlike news and offers, they have no
        // null, deleted or address filter.
        list = session.getNotificationDao()
                .queryBuilder()
                .where(NotificationDao.Properties.Read.eq(false))
                .list();
        count = list.size();
        activity.setUpdates(UpdateType.Notifications, count);

        // An IsRead of null counts as unread as well as false; deleted items are never counted.
        QueryBuilder<NewsItem> qb = session.getNewsItemDao()
                .queryBuilder()
                .whereOr(NewsItemDao.Properties.IsRead.eq(false), NewsItemDao.Properties.IsRead.isNull())
                .where(NewsItemDao.Properties.Deleted.eq(false));

        // In separate-address mode only items for the current address, or items with address id 0
        // that apply to every address, are counted.
        if(separateAddress) {
            // greenDAO joins separate where and whereOr calls with AND, so the filter reads:
            // (unread or null) and not deleted and (current address or 0).
            qb = qb.whereOr(NewsItemDao.Properties.AddressId.eq(Core.getInstance().getAddressId()), NewsItemDao.Properties.AddressId.eq(0L));
        }

        list = qb.list();
        count = list.size();
        activity.setUpdates(UpdateType.News, count);

        // Offers are counted by the same rules as news.
        QueryBuilder<Offer> ofb = session.getOfferDao()
                .queryBuilder()
                .whereOr(OfferDao.Properties.IsRead.eq(false), OfferDao.Properties.IsRead.isNull())
                .where(OfferDao.Properties.Deleted.eq(false));

        if(separateAddress) {
            ofb = ofb.whereOr(OfferDao.Properties.AddressId.eq(Core.getInstance().getAddressId()), OfferDao.Properties.AddressId.eq(0L));
        }

        list = ofb.list();
        // Each count is the size of a fully loaded list, and setUpdates gets zero when nothing
        // matches.
        count = list.size();
        activity.setUpdates(UpdateType.Offers, count);
    }
}
