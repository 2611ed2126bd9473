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
        return (BaseActivity) getActivity();
    }

    /**
     * Recounts the unread messages, news and offers (in separate-address mode those of the current
     * address and of every address) and hands the counts to BaseActivity.setUpdates for the
     * drawer's "New" badges; BaseActivity calls it after a sync.
     */
    public void countUpdates() {
        DaoSession session = Core.getInstance().getDaoSession();
        long addressId = Core.getInstance().getAddressId();
        QueryBuilder<NewsItem> news = session.getNewsItemDao().queryBuilder()
                .whereOr(NewsItemDao.Properties.IsRead.eq(false), NewsItemDao.Properties.IsRead.isNull())
                .where(NewsItemDao.Properties.Deleted.eq(false));
        QueryBuilder<Offer> offers = session.getOfferDao().queryBuilder()
                .whereOr(OfferDao.Properties.IsRead.eq(false), OfferDao.Properties.IsRead.isNull())
                .where(OfferDao.Properties.Deleted.eq(false));
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            news.whereOr(NewsItemDao.Properties.AddressId.eq(addressId), NewsItemDao.Properties.AddressId.eq(0L));
            offers.whereOr(OfferDao.Properties.AddressId.eq(addressId), OfferDao.Properties.AddressId.eq(0L));
        }
        getBaseActivity().setUpdates(UpdateType.Notifications, (int) session.getNotificationDao().queryBuilder()
                .where(NotificationDao.Properties.Read.eq(false)).count());
        getBaseActivity().setUpdates(UpdateType.News, (int) news.count());
        getBaseActivity().setUpdates(UpdateType.Offers, (int) offers.count());
    }
}
