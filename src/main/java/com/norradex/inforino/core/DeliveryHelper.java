/*
 * Computes delivery charges and delivery time windows from locally stored rule tables, keyed by
 * the address currently selected in Core. getRules picks the rule for that address and falls back
 * to the shared rule stored under address 0. getMinimumCart, isDeliveryFree and getDeliveryPrice
 * all derive their answers from that one rule. getDeliveryPrice branches on the rule type: free, a
 * fixed base price, a price tier chosen by cart total, or a time-of-day price that falls back to
 * the base price. getSchedule and getTodayIntervals turn weekday schedule rows into DateInterval
 * objects for today and yesterday.
 */
package com.norradex.inforino.core;

import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.database.DeliveryPriceTimed;
import com.norradex.inforino.core.database.DeliveryPriceTimedDao;
import com.norradex.inforino.core.database.DeliveryPrices;
import com.norradex.inforino.core.database.DeliveryPricesDao;
import com.norradex.inforino.core.database.DeliveryRules;
import com.norradex.inforino.core.database.DeliveryRulesDao;
import com.norradex.inforino.core.database.DeliverySchedule;
import com.norradex.inforino.core.database.DeliveryScheduleDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

import trikita.log.Log;

/**
 * Delivery logic
 */
public class DeliveryHelper
{
    private final static String TAG = "DeliveryHelper";

    public static float getMinimumCart()
    {
        DeliveryRules rule = getRules();
        // With no rule at all there is no minimum, so 0 is returned.
        return rule != null ? rule.getMinimumCart().floatValue() : 0.0f;
    }

    public static boolean isDeliveryFree()
    {
        DeliveryRules rule = getRules();
        // A missing rule counts as free, which agrees with getDeliveryPrice returning 0 in that
        // case.
        return rule == null || rule.getType().intValue() == 1;
    }

    public static float getDeliveryPrice()
    {
        // Stays 0 when there is no rule or the type matches none of the four cases.
        float deliveryPrice = 0.0f;
        float totalCart = Cart.getInstance().getTotalPrice();

        DeliveryRules rule = getRules();
        if (rule != null)
        {
            Log.d(TAG, "Current delivery type: " + rule.getType());

            switch (rule.getType())
            {
                case 1:
                    // Бесплатная доставка
                    deliveryPrice = 0.0f;
                    break;

                case 2:
                    // Фиксированная
                    deliveryPrice = rule.getBasePrice();
                    break;

                // Picks the row with the largest From that does not exceed the cart total. With
                // rows From 0 → 300 and From 1000 → 100, a cart of 1200 gets 100 and a cart of 500
                // gets 300. A cart below every From leaves the price at 0, not the base price.
                case 3:
                    // Зависимая от суммы заказа
                    QueryBuilder<DeliveryPrices> pricesQueryBuilder =
                            Core.getInstance().getDaoSession().getDeliveryPricesDao()
                            .queryBuilder().where(DeliveryPricesDao.Properties.From.le(totalCart)).
                            orderDesc(DeliveryPricesDao.Properties.From).limit(1);

                    List<DeliveryPrices> prices = pricesQueryBuilder.list();
                    if (prices.size() > 0)
                    {
                        deliveryPrice = prices.get(0).getPrice().floatValue();
                    }
                    break;

                // Active timed prices for the selected address are tried first; only if there are
                // none is the shared set under address 0 used.
                case 4:
                    // Зависимая от времени суток
                    List<DeliveryPriceTimed> list = Core.getInstance().getDaoSession().getDeliveryPriceTimedDao()
                            .queryBuilder().where(DeliveryPriceTimedDao.Properties.Active.eq(true))
                            .where(DeliveryPriceTimedDao.Properties.AddressId.eq(Core.getInstance().getAddressId())).list();
                    if (list.size() == 0)
                    {
                        // проверим общий адресс 0
                        list = Core.getInstance().getDaoSession().getDeliveryPriceTimedDao().queryBuilder().
                                where(DeliveryPriceTimedDao.Properties.Active.eq(true)).
                                    where(DeliveryPriceTimedDao.Properties.AddressId.eq(0L)).list();
                    }

                    Date now = new Date();

                    // The trailing space lets each row's time text be appended directly, giving a
                    // full timestamp on today's date. For example, the date text plus "9:30:0"
                    // parses with the pattern below, since single-letter fields accept any digit
                    // count.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
                    String datePart = dateFormat.format(now);

                    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd k:m:s", Locale.getDefault());

                    boolean timedPriceFound = false;
                    // The query has no ordering, so when windows overlap the first row returned
                    // wins.
                    for (DeliveryPriceTimed dt : list)
                    {
                        try
                        {
                            Log.d(TAG, String.format("Time (%s -> %s) = %.2f", dt.getTimeStart(), dt.getTimeEnd(),
                                    dt.getPrice()));

                            Date startDate = timeFormat.parse(datePart + dt.getTimeStart());
                            Date endDate = timeFormat.parse(datePart + dt.getTimeEnd());

                            Log.d(TAG, String.format("Parsed (%s -> %s)", startDate.toString(), endDate.toString()));

                            // Both ends are inclusive. Start and end fall on the same date, so a
                            // row whose end time is earlier than its start time can never match.
                            if ((now.after(startDate) || now.equals(startDate)) && (now.before(endDate) || now.equals(endDate)))
                            {
                                Log.d(TAG, "It is now");
                                deliveryPrice = dt.getPrice();
                                timedPriceFound = true;
                                break;
                            }
                        }
                        catch (ParseException pe)
                        {
                            // A row whose times cannot be parsed is logged and skipped, and the
                            // loop goes on to the next row.
                            Crashlytics.logException(pe);
                        }
                    }

                    // Also reached when the list is empty, so the base price applies whenever no
                    // window covers the current time.
                    if (!timedPriceFound)
                    {
                        // use base price
                        deliveryPrice = rule.getBasePrice();
                    }
                    break;

            }
        }

        return deliveryPrice;
    }

    // Проверяем наличие адрес-специфичных правил доставки
    public static boolean hasAddressSpecificRules()
    {
        // Only rows for the selected address are counted; shared rows under address 0 do not
        // count.
        return Core.getInstance().getDaoSession().getDeliveryRulesDao().
                queryBuilder().
                where(DeliveryRulesDao.Properties.AddressId.eq(Core.getInstance().getAddressId())).
                count() > 0;
    }

    // Возвращаем расписание работы на определённый день недели. Если выбран конкретный адрес
    // то сначала пытаемся найти для него, если нет - берём общее расписание
    // если расписания не найдено либо дни вообще не работает - null
    @Nullable
    public static DeliverySchedule getSchedule(Long dayOfWeek)
    {
        // Which schedule is used depends on whether the address has its own delivery rules, not on
        // whether it has schedule rows. An address with rules but no row for this weekday gets
        // null, with no fallback to address 0.
        boolean useBaseRules = !hasAddressSpecificRules();

        List<DeliverySchedule> schedule = Core.getInstance().getDaoSession().getDeliveryScheduleDao()
                .queryBuilder().where(DeliveryScheduleDao.Properties.Weekday.eq(dayOfWeek)).
                where(DeliveryScheduleDao.Properties.AddressId.eq(useBaseRules ? 0L : Core.getInstance().getAddressId())).list();
        if (schedule.size() > 0)
        {
            // If several rows match, only the first is used.
            return schedule.get(0);
        }
        else
            return null;
    }

    public static List<DateInterval> getTodayIntervals()
    {
        List<DateInterval> todayIntervals = new ArrayList<>();
        Calendar today = Utils.getNormalizedCalendar();
        DeliverySchedule todaySchedule = getSchedule(Utils.getNormalizedDayOfWeek(today.get(Calendar.DAY_OF_WEEK)));
        if (todaySchedule != null)
        {
            // Today's interval is added first and later pushed to index 1.
            todayIntervals.add(0, new DateInterval(today, todaySchedule.getStartHour(), todaySchedule.getStartMinute(), todaySchedule.getEndHour(), todaySchedule.getEndMinute()));
        }

        // The same Calendar is moved back one day to look up yesterday's weekday.
        today.add(Calendar.DATE, -1);
        todaySchedule = getSchedule(Utils.getNormalizedDayOfWeek(today.get(Calendar.DAY_OF_WEEK)));
        if (todaySchedule != null)
        {
            // Inserted at index 0, so the result holds zero, one or two intervals, with
            // yesterday's before today's.
            todayIntervals.add(0, new DateInterval(today, todaySchedule.getStartHour(), todaySchedule.getStartMinute(), todaySchedule.getEndHour(), todaySchedule.getEndMinute(), false));
        }
        return todayIntervals;
    }

    @Nullable
    public static DeliveryRules getRules()
    {
        // Ordering AddressId descending places the selected address's row ahead of the shared row
        // under 0. For example, with address 7 and rows for 7 and 0, the row for 7 is returned.
        List<DeliveryRules> rules = Core.getInstance().getDaoSession().getDeliveryRulesDao()
                .queryBuilder().
                whereOr(DeliveryRulesDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                DeliveryRulesDao.Properties.AddressId.eq(0)).
                orderDesc(DeliveryRulesDao.Properties.AddressId).list();
        if (rules.size() > 0)
        {
            return rules.get(0);
        }
        else
            return null;
    }
}
