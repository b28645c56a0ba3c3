/*
 * Shows one week of bookable time slots for the buffered services, lets the user pick a day and a
 * slot, and then either reschedules an existing booking or adds the slot to the basket.
 * onViewCreated fixes the starting week and waits for two asynchronous sources: the global
 * variables and the per-date booking times from BookDateViewModel. Each source sets its done flag
 * and calls refresh(), which renders only once both are set. Changing week moves currentMonday,
 * and refreshUI clears the screen and asks the view model to reload. If the first loaded week has
 * no free slot, the fragment moves forward one week on its own. Fake booking times passed as
 * arguments replace the network loading.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.BookDateViewModel;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.BookDateAdapter;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.BookingAvailabilityChoiceResponse;
import com.pelbedex.flexyandroid.model.BookingCollection;
import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.model.BookingViewResponse;
import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class BookDateFragment extends CustomFragment {
    private static final String LOGTAG = BookDateFragment.class.getSimpleName();

    /**
     * Passed to every toggleIsLoading call that starts or ends loading for a week or day change.
     */
    private static final MainActivity.UserInteraction BOOK_DATE_CHANGE_USER_INTERACTION = MainActivity.UserInteraction.ALLOW;

    View rootView;

    @BindView(R.id.book_date_month_year_txv)
    TextView monthTextView;

    @BindView(R.id.book_date_day_nb0_txv)
    TextView dayNb1TextView;
    @BindView(R.id.book_date_day_nb1_txv)
    TextView dayNb2TextView;
    @BindView(R.id.book_date_day_nb2_txv)
    TextView dayNb3TextView;
    @BindView(R.id.book_date_day_nb3_txv)
    TextView dayNb4TextView;
    @BindView(R.id.book_date_day_nb4_txv)
    TextView dayNb5TextView;
    @BindView(R.id.book_date_day_nb5_txv)
    TextView dayNb6TextView;
    @BindView(R.id.book_date_day_nb6_txv)
    TextView dayNb7TextView;
    /**
     * Index 0 to 6 maps to Monday to Sunday of the currentMonday week, matching getDayId and the
     * plusDays loop in refreshCalendar.
     */
    private TextView[] dayNbTextViews;

    @BindView(R.id.book_date_discount_day1_grp)
    Group discountGroupDay1;
    @BindView(R.id.book_date_discount_day2_grp)
    Group discountGroupDay2;
    @BindView(R.id.book_date_discount_day3_grp)
    Group discountGroupDay3;
    @BindView(R.id.book_date_discount_day4_grp)
    Group discountGroupDay4;
    @BindView(R.id.book_date_discount_day5_grp)
    Group discountGroupDay5;
    @BindView(R.id.book_date_discount_day6_grp)
    Group discountGroupDay6;
    @BindView(R.id.book_date_discount_day7_grp)
    Group discountGroupDay7;
    private Group[] discountGroups;

    @BindView(R.id.book_date_discount_day1_txv)
    TextView discountDay1TextView;
    @BindView(R.id.book_date_discount_day2_txv)
    TextView discountDay2TextView;
    @BindView(R.id.book_date_discount_day3_txv)
    TextView discountDay3TextView;
    @BindView(R.id.book_date_discount_day4_txv)
    TextView discountDay4TextView;
    @BindView(R.id.book_date_discount_day5_txv)
    TextView discountDay5TextView;
    @BindView(R.id.book_date_discount_day6_txv)
    TextView discountDay6TextView;
    @BindView(R.id.book_date_discount_day7_txv)
    TextView discountDay7TextView;
    private TextView[] discountTextViews;

    @BindView(R.id.book_date_container_ctl)
    ConstraintLayout container;

    @BindView(R.id.book_date_day_selector_view)
    View selectorView;

    @BindView(R.id.book_date_day_nb_none_txv)
    TextView noneTextView;

    @BindView(R.id.book_date_recycler_view)
    RecyclerView myRecyclerView;

    @BindView(R.id.book_date_recycler_view_group)
    Group group;

    /**
     * Keyed by the date strings from StringKit.getWeekDates. A null list means that day is not
     * loaded yet, and an empty list means it has no free slot.
     */
    private HashMap<String, List<BookingTime>> bookingTimesPerDate;
    /**
     * refreshUI resets this before each reload, and the live-data observer or refreshFake sets it
     * again. Together with globalVariablesDone it gates refresh and checkIsReady.
     */
    private boolean bookingTimesPerDateDone;
    private GlobalVariables globalVariables;
    private boolean globalVariablesDone;

    /**
     * Index 0 to 6 of the selected day within the currentMonday week.
     */
    private int currentDayNb;
    /**
     * Lower bound for week navigation; moveCurrentMonday rejects earlier weeks and measures the
     * booking horizon from this date.
     */
    private String firstPossibleMonday;
    /**
     * Today's date in yyyyMMdd form, passed to the view model as the earliest bookable day.
     */
    private String firstPossibleDay;
    private String currentMonday;

    /**
     * Read by animate: when true the selector moves to the day, and the flag then drops to false
     * so that later renders only recolour the day.
     */
    boolean shouldAnimateDaySelector;
    /**
     * Stays false until a week with at least one slot is found. Until then checkIsReady blocks
     * every click, and the observer keeps searching week by week.
     */
    private boolean hasFoundFirstAvailableDay;
    /**
     * Set when the loaded week has no slot; refresh consumes it to jump forward one week.
     */
    private boolean shouldGoToNextMondayWhenReady;

    HumanResource humanResourceFromExtras;
    private Booking futureBookingFromExtras;
    /**
     * When non-null, this map replaces the view-model loading entirely.
     */
    HashMap<String, List<BookingTime>> fakeBookingTimesFromExtras;

    BookDateViewModel bookDateViewModel;
    private MainActivityViewModel mainActivityViewModel;
    BookDateAdapter bookDateAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.book_date_fragment, container, false);
        ButterKnife.bind(this, rootView);

        dayNbTextViews = new TextView[]{
                dayNb1TextView,
                dayNb2TextView,
                dayNb3TextView,
                dayNb4TextView,
                dayNb5TextView,
                dayNb6TextView,
                dayNb7TextView,
        };

        discountTextViews = new TextView[]{
                discountDay1TextView,
                discountDay2TextView,
                discountDay3TextView,
                discountDay4TextView,
                discountDay5TextView,
                discountDay6TextView,
                discountDay7TextView,
        };

        discountGroups = new Group[]{
                discountGroupDay1,
                discountGroupDay2,
                discountGroupDay3,
                discountGroupDay4,
                discountGroupDay5,
                discountGroupDay6,
                discountGroupDay7,
        };

        shouldAnimateDaySelector = true;

        // ViewModelProviders.of(this) scopes both view models to this fragment.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        bookDateViewModel = ViewModelProviders.of(this).get(BookDateViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogMe.i(LOGTAG, "onViewCreated()");
        setExtraVariables();
        initCurrentMonday();

        // Each listener captures its own copy n, because the lambda needs an effectively final
        // index.
        for (int i = 0; i < 7; i++) {
            final int n = i;
            dayNbTextViews[i].setOnClickListener(v -> {
                if (!checkIsReady()) {
                    return;
                }

                shouldAnimateDaySelector = true;
                refreshForDayNb(n);
            });
        }

        // The loading state stays on until refresh finds both sources ready and a day with slots.
        toggleIsLoading(true, BOOK_DATE_CHANGE_USER_INTERACTION);
        // Global variables are received only once. The callback marks them done and tries to
        // render.
        mainActivityViewModel.getGlobalVariablesLiveData().refreshCustomerInfo().observeOnce(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
            this.globalVariablesDone = true;

            LogMe.d(LOGTAG, "Call refresh() from globalVariables");
            refresh();
        });

        // In fake mode no booking-times observer is registered; the refresh triggered by the
        // global variables goes through refreshFake instead.
        if (fakeBookingTimesFromExtras != null) {
            return;
        }

        List<Service> services = MyApp.getPrefKit().getSaleCalculation().getBufferedServices();

        // This observer stays registered across week changes, so every refreshBookingTimes call
        // can deliver results here.
        bookDateViewModel.getBookingTimeLiveData(firstPossibleDay, services, humanResourceFromExtras == null ? null :
                humanResourceFromExtras.id, currentMonday).observe(this, result -> {
            // Results for a week other than the one shown are dropped, for example a late response
            // for a week the user has already left.
            if (result.dateDone.equals(currentMonday)) {
                bookingTimesPerDate = result.bookingTimesPerDate;

                bookingTimesPerDateDone = true;
                // The search runs only until a day is found. If the first week is empty from today
                // onward, getFirstAvailableDayInWeek returns -1 and refresh is asked to jump one
                // week ahead.
                if (!hasFoundFirstAvailableDay) {
                    int firstAvailableDay = getFirstAvailableDayInWeek();
                    if (firstAvailableDay >= 0) {
                        shouldAnimateDaySelector = true;
                        currentDayNb = firstAvailableDay;
                        hasFoundFirstAvailableDay = true;
                    } else {
                        shouldGoToNextMondayWhenReady = true;
                    }
                }

                LogMe.d(LOGTAG, "Call refresh() from bookingTimeLiveData");
                refresh();
            }
        });
        // Starts the first load for currentMonday; its result arrives through the observer above.
        refreshUI();
    }

    /**
     * Returns the index of the first day whose list exists and is non-empty, or -1 if all seven
     * days are null or empty.
     */
    private int getFirstAvailableDayInWeek() {
        for (int i = 0; i < 7; i++) {
            List<BookingTime> bookingTimes = bookingTimesPerDate.get(getDayId(i));
            if (bookingTimes != null && !bookingTimes.isEmpty()) {
                LogMe.i(LOGTAG, "Found availability for day : " + i + " (" + getDayId(i) + ")");
                return i;
            }
        }
        return -1;
    }

    /**
     * Does not reload anything: refresh re-renders the slots of day n from the cached map.
     */
    public void refreshForDayNb(int n) {
        LogMe.i(LOGTAG, "refreshForDayNb : " + n);
        currentDayNb = n;
        LogMe.d(LOGTAG, "Call refresh() from refreshForDayNb");
        refresh();
    }

    /**
     * Builds the week's date list from currentMonday on every call, so dayNb must be between 0 and
     * 6.
     */
    private String getDayId(int dayNb) {
        List<String> dates = StringKit.getWeekDates(currentMonday);
        return dates.get(dayNb);
    }

    private String getDayId() {
        return getDayId(currentDayNb);
    }

    /**
     * Ignored until loading has finished. The week advances only if moveCurrentMonday accepts it,
     * and that call shows a toast past the booking horizon.
     */
    public void onNextWeek() {
        if (!checkIsReady()) {
            return;
        }

        if (moveCurrentMonday(7)) {
            shouldAnimateDaySelector = true;
            refreshUI();
        }
    }

    public void onPreviousWeek() {
        if (!checkIsReady()) {
            return;
        }
        if (moveCurrentMonday(-7)) {
            shouldAnimateDaySelector = true;
            refreshUI();
        }
    }

    /**
     * The header shows the month and year of the Monday, so a week spanning two months is labelled
     * with the Monday's month. The seven labels show the day of month of Monday plus i.
     */
    public void refreshCalendar() {
        LogMe.i(LOGTAG, "Current monday = " + currentMonday);
        DateTime dateTime = StringKit.getDateTime(currentMonday);
        String month = DateTimeFormat.forPattern("MMMM YYYY").withLocale(Locale.getDefault()).print(dateTime);
        // Upper-cases the first character, so a locale that prints month names in lower case still
        // gets a capitalised header.
        month = month.substring(0, 1).toUpperCase() + month.substring(1);
        monthTextView.setText("" + month);

        for (int i = 0; i < 7; i++) {
            DateTime dt = dateTime.plusDays(i);
            dayNbTextViews[i].setText("" + dt.getDayOfMonth());
        }
    }

    /**
     * Resets the screen for a new week: it marks the booking times as not done, empties the slot
     * list, recolours the days, hides the list and badges, and requests the times for
     * currentMonday. The observer in onViewCreated completes the cycle.
     */
    public void refreshUI() {
        toggleIsLoading(true, BOOK_DATE_CHANGE_USER_INTERACTION);
        bookingTimesPerDateDone = false;
        refreshCalendar();
        if (bookDateAdapter != null) {
            bookDateAdapter.replaceItems(new ArrayList<>());
        }
        // With an empty map every lookup is null, so all days render black while loading and the
        // selector is placed on currentDayNb.
        refreshDayNbs(new HashMap<>());

        bookDateViewModel.refreshBookingTimes(currentMonday);

        group.setVisibility(View.GONE);
        for (Group group : discountGroups) {
            group.setVisibility(View.GONE);
        }
        noneTextView.setVisibility(View.GONE);
    }

    private boolean checkIsReady() {
        if (!globalVariablesDone || !bookingTimesPerDateDone || !hasFoundFirstAvailableDay) {
            LogMe.i(LOGTAG, "Not ready yet (globalVariablesDone = " + globalVariablesDone + " ; bookingTimesPerDateDone = " + bookingTimesPerDateDone + " ! => do nothing");
            return false;
        }

        return true;
    }

    private boolean moveCurrentMonday(int nbDays) {
        return moveCurrentMonday(nbDays, true);
    }

    /**
     * Converts the distance between the candidate Monday and firstPossibleMonday into whole days.
     * It refuses a negative distance, and also refuses one beyond nbBookingWeeks * 7 unless
     * MyApp.shouldSkipMaxDate() is set. For example, with 4 booking weeks the limit is 28: a
     * Monday 28 days ahead is accepted, one 35 days ahead is refused. currentMonday changes only
     * on success.
     */
    private boolean moveCurrentMonday(int nbDays, boolean showAlert) {
        Date date = StringKit.add(StringKit.convertToDate(currentMonday), Calendar.DATE, nbDays);
        Date firstPossibleDate = StringKit.convertToDate(firstPossibleMonday);

        long millis = date.getTime() - firstPossibleDate.getTime();
        // TimeUnit.convert truncates toward zero, so any partial day is dropped.
        long days = TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS);

        if (days < 0) {
            return false;
        }
        if (!MyApp.shouldSkipMaxDate() && days > globalVariables.websiteInfo.nbBookingWeeks() * 7) {

            // Only user-initiated moves show the toast; the automatic jump in refresh passes
            // false.
            if (showAlert) {
                MyApp.toastOnUiThread(getString(R.string.booking_date_fragment_impossible_to_book) + StringKit.conjugate(globalVariables.websiteInfo.nbBookingWeeks(), getResources().getQuantityString(R.plurals.book_date_fragment_week, globalVariables.websiteInfo.nbBookingWeeks())) +
                        getString(R.string.book_date_fragment_week_advance));
            }
            return false;
        }

        currentMonday = StringKit.convertToDateyyyyMMdd(date);
        return true;
    }

    /**
     * Reads three serializable arguments. Without a bundle all three stay null. A non-null future
     * booking means an existing appointment is being rescheduled.
     */
    public void setExtraVariables() {
        Bundle extras = getArguments();
        if (extras != null) {
            humanResourceFromExtras = (HumanResource) extras.getSerializable("current_item");
            futureBookingFromExtras = (Booking) extras.getSerializable("future_booking");
            fakeBookingTimesFromExtras = (HashMap<String, List<BookingTime>>) extras.getSerializable("fake_booking_times");
            LogMe.i(LOGTAG, "Human resource from extras = " + humanResourceFromExtras + " is rescheduling appointment " + (futureBookingFromExtras != null));
        }
    }

    /**
     * Uses today's date in the Europe/Paris time zone as firstPossibleDay, steps back to that
     * week's Monday for both firstPossibleMonday and currentMonday, and preselects today's index.
     */
    private void initCurrentMonday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        firstPossibleDay = StringKit.convertToDateyyyyMMdd(calendar.getTime());
        // Number of days since the Monday of the current week
        int i = (calendar.get(Calendar.DAY_OF_WEEK) - 2 + 7) % 7;
        // Calendar numbers Sunday as 1 and Monday as 2, so Monday gives i = 0 and Sunday gives (1
        // - 2 + 7) % 7 = 6, which steps back six days to the previous Monday.
        calendar.add(Calendar.DATE, -i);
        firstPossibleMonday = currentMonday = StringKit.convertToDateyyyyMMdd(calendar.getTime());
        currentDayNb = i;
    }

    /**
     * A day is greyed only when its list is loaded and empty; unloaded days and days with slots
     * stay black. Backgrounds are cleared first, and animate then marks the selected day again.
     */
    private void refreshDayNbs(HashMap<String, List<BookingTime>> bookingTimesPerDate) {
        LogMe.i(LOGTAG, "refreshForDayNbs");

        for (int i = 0; i < 7; i++) {
            boolean isEmpty = bookingTimesPerDate.get(getDayId(i)) != null && bookingTimesPerDate.get(getDayId(i)).isEmpty();
            int resourceColor = MyApp.getResourceColor(isEmpty ? R.color.gray : R.color.black);

            dayNbTextViews[i].setBackground(null);
            dayNbTextViews[i].setTextColor(resourceColor);
        }
        animate(currentDayNb);
    }

    /**
     * Installs the fake map and sets every readiness flag so that refresh renders without a
     * network call. The calendar header is refreshed here because refreshUI is not run in this
     * mode.
     */
    private void refreshFake(GlobalVariables globalVariables) {
        bookingTimesPerDate = fakeBookingTimesFromExtras;
        globalVariablesDone = true;
        bookingTimesPerDateDone = true;

        // Fake mode always selects index SCREENSHOT_CURRENT_DAY_NB of the week.
        currentDayNb = Consts.SCREENSHOT_CURRENT_DAY_NB;
        hasFoundFirstAvailableDay = true;

        setAdapter(globalVariables);
        refreshCalendar();
    }

    /**
     * Creates a new adapter with an empty list each time and routes item clicks to onItemClick.
     */
    private void setAdapter(GlobalVariables globalVariables) {
        bookDateAdapter = new BookDateAdapter(this, new ArrayList<>(), globalVariables);
        setAdapter(myRecyclerView, bookDateAdapter, this::onItemClick);
    }

    /**
     * Runs on each data arrival and on each day click. It renders only when both sources are done,
     * in this order: a pending week jump, a check that all seven days are present, adapter setup,
     * the slot list, the day colours, and then the discount badges.
     */
    private void refresh() {
        if (fakeBookingTimesFromExtras != null) {
            refreshFake(globalVariables);
        }

        if (bookingTimesPerDateDone && globalVariablesDone) {

            // The jump forward is silent. If the horizon forbids it, a dialog reports no
            // availability and both of its actions call goBack.
            if (shouldGoToNextMondayWhenReady) {
                shouldGoToNextMondayWhenReady = false;
                boolean canGoForward = moveCurrentMonday(7, false);
                if (canGoForward) {
                    // False here, so the refreshUI below does not move the selector; the observer
                    // turns it back on once it finds a day in the new week.
                    shouldAnimateDaySelector = false;
                    refreshUI();
                    return;
                } else {
                    Util.getAlertDialog(getContext(), getString(R.string.book_date_fragment_no_avalaibility),
                            () -> goBack(), null,
                            () -> goBack(), getString(R.string.global_ok), null)
                            .show();
                    return;
                }
            }

            // A null day means the map is incomplete; returning here leaves the loading state on.
            for (int i = 0; i < 7; i++) {
                if (bookingTimesPerDate.get(getDayId(i)) == null) {
                    LogMe.i(LOGTAG, "Should not occur !!"
                            + "At least one day (i = " + i + ") does not have the bookingTimes yet");
                    return;
                }
            }

            // The loading state ends and a fresh adapter is installed only after the first
            // available day is known.
            if (hasFoundFirstAvailableDay) {
                toggleIsLoading(false, BOOK_DATE_CHANGE_USER_INTERACTION);
                setAdapter(globalVariables);
            }

            List<BookingTime> bookingTimes = bookingTimesPerDate.get(getDayId());
            if (bookingTimes != null) {
                // When rescheduling, the internal price of every slot shown is set to 0.
                if (futureBookingFromExtras != null) {
                    for (BookingTime bookingTime : bookingTimes) {
                        bookingTime.setInternalPrice(0f);
                    }
                }

                bookDateAdapter.replaceItems(bookingTimes);

                refreshDayNbs(bookingTimesPerDate);

                group.setVisibility(bookingTimes.isEmpty() ? View.GONE : View.VISIBLE);
                noneTextView.setVisibility(bookingTimes.isEmpty() ? View.VISIBLE : View.GONE);

                // Each day's badge shows its largest discountPercent; slots at 0, 10 and 25 give
                // 25. The badge is hidden at 0 or while rescheduling. The loop relies on the null
                // check above for all seven days.
                for (int i = 0; i < 7; i++) {
                    float maxDiscountPercent = 0;
                    for (BookingTime bt : bookingTimesPerDate.get(getDayId(i))) {
                        maxDiscountPercent = Math.max(maxDiscountPercent, bt.discountPercent);
                    }

                    discountGroups[i].setVisibility(maxDiscountPercent > 0 && futureBookingFromExtras == null ? View.VISIBLE : View.GONE);
                    discountTextViews[i].setText(StringKit.getStrDiscount(maxDiscountPercent));
                }
            }
        }
    }

    /**
     * Sends the selected day, the hr id if one was passed and the slot start to getBookingView. On
     * success it either saves the modified future booking and opens payment confirmation, or
     * stores the result in the basket.
     */
    private void onItemClick(BookingTime bookingTime, String dayId) {
        LogMe.i(LOGTAG, "Item clicked !");
        if (!checkIsReady()) {
            return;
        }

        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();

        BookingAvailabilityChoiceResponse response = new BookingAvailabilityChoiceResponse();
        response.serviceId = Service.getServiceIds(saleCalculation.getBufferedServices());
        response.dayId = getDayId();
        response.hrId = humanResourceFromExtras == null ? null : humanResourceFromExtras.id;
        response.startTime = bookingTime.start;

        toggleIsLoading(true, BOOK_DATE_CHANGE_USER_INTERACTION);

        new ApiResponse<BookingViewResponse>(true).customCall(ApiResponse.getApi().getBookingView(response), new CustomFragmentApiInterface<BookingViewResponse>() {
            @Override
            public void onSuccess(BookingViewResponse bookingViewResponse) {
                LogMe.i(LOGTAG, "Booking view = " + bookingViewResponse);

                // Rescheduling path: the booking view becomes a modified copy of the future
                // booking, saved through saveBookingTransaction before navigating with the success
                // flags.
                if (futureBookingFromExtras != null) {
                    Booking booking = futureBookingFromExtras.getModifiedBooking(bookingViewResponse);

                    BookingCollection bookingCollection = new BookingCollection(booking);

                    new ApiResponse<BookingCollection>(false).customCall(ApiResponse.getApi().saveBookingTransaction(bookingCollection), new CustomFragmentApiInterface<BookingCollection>() {
                        @Override
                        public void onSuccess(BookingCollection bookingCollection) {
                            LogMe.i(LOGTAG, "Booking Collection  = " + bookingCollection);
                            toggleIsLoading(false);

                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is_success", true);
                            bundle.putBoolean("is_modify_future_booking", true);
                            navigate(R.id.bookDateToPaymentConfirmation, bundle);
                        }
                    });
                } else {
                    // Basket path: it applies the slot's discount, recomputes the
                    // mandatory-payment and cure flags on both the services and the view, adds an
                    // hr request when a resource with an id was chosen, then saves, replaces the
                    // basket services, logs the add-to-cart event and opens the basket tab.
                    LogMe.i(LOGTAG, "Save basket");

                    bookingViewResponse.fixFinalPrice(bookingTime.discountPercent);

                    SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
                    List<Service> services = saleCalculation.getBufferedServices();

                    Service.fixHasBookingPaymentMandatoryAndCure(globalVariables, services);

                    saleCalculation.recreateBufferedServices(services);

                    bookingViewResponse.fixHasBookingPaymentMandatoryAndCure(globalVariables);

                    LogMe.i(LOGTAG, "Human resources = " + humanResourceFromExtras);
                    if (humanResourceFromExtras != null && humanResourceFromExtras.id != null) {
                        bookingViewResponse.addHrRequest();
                    }

                    saleCalculation.saveBufferedServices();
                    saleCalculation.replaceServices(bookingViewResponse);
                    logEventsFireBase.logAddToCart(Util.castListToPayableObjects(bookingViewResponse.getSaleServices()));
                    toggleIsLoading(false);
                    selectTabBasket(true);
                }
            }
        });
    }

    /**
     * With the flag off, it only turns the selected day's text white. Otherwise it shrinks the
     * selector to its minimum size and constrains all four edges to the target day, then grows it
     * to the maximum size on the UI thread. Below KitKat the day gets a circle background instead.
     */
    private void animate(int dayNb) {

        LogMe.d(LOGTAG, "Animate to " + dayNb + " ; shouldAnimateDaySelector = " + shouldAnimateDaySelector);

        if (!shouldAnimateDaySelector) {
            dayNbTextViews[dayNb].setTextColor(MyApp.getResourceColor(R.color.white));
            return;
        }
        shouldAnimateDaySelector = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            android.view.ViewGroup.LayoutParams layoutParams = selectorView.getLayoutParams();
            layoutParams.width = layoutParams.height = getResources().getDimensionPixelSize(R.dimen.book_date_min_size);
            selectorView.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) selectorView.getLayoutParams();
            params.topToTop = dayNbTextViews[dayNb].getId();
            params.startToStart = dayNbTextViews[dayNb].getId();
            params.endToEnd = dayNbTextViews[dayNb].getId();
            params.bottomToBottom = dayNbTextViews[dayNb].getId();
            selectorView.setLayoutParams(params);

            MyApp.executeOnUiThread(() -> {
                AutoTransition transition = new AutoTransition();
                transition.setDuration(200);
                // The transition begins before the size change, so AutoTransition animates the
                // selector from its min to its max size over 200 ms.
                TransitionManager.beginDelayedTransition(container, transition);

                android.view.ViewGroup.LayoutParams maxSizeParams = selectorView.getLayoutParams();
                maxSizeParams.width = maxSizeParams.height = getResources().getDimensionPixelSize(R.dimen.book_date_max_size);
                selectorView.setLayoutParams(maxSizeParams);

                dayNbTextViews[dayNb].setTextColor(MyApp.getResourceColor(R.color.white));
            });

        } else {
            dayNbTextViews[dayNb].setBackground(MyApp.getResourceDrawable(R.drawable.a_circle));
        }
    }
}
