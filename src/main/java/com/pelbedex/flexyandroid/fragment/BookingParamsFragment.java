/*
 * Shows the services chosen for a booking and the professionals able to perform them, lets the
 * user delete a service or pick a professional, then moves on to date choice. Two LiveData streams
 * drive it: global variables, observed directly, and human resources, derived from global
 * variables through switchMap over the current service list. Each observer sets a done flag and
 * calls refresh methods that return early until their data has arrived, so the professional list
 * is drawn only after both streams deliver. A booking passed in the arguments replaces the
 * buffered services of the stored sale calculation with its own.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.BaseItemAdapter;
import com.pelbedex.flexyandroid.adapter.HumanResourceAdapter;
import com.pelbedex.flexyandroid.api.ApiRepository;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.ui.MyButton;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BookingParamsFragment extends CustomFragment {

  private static final String LOGTAG = BookingParamsFragment.class.getSimpleName();

  /**
   * Set by the global-variables observer; service and professional refreshes wait on
   * globalVariablesDone before reading it.
   */
  GlobalVariables globalVariables;
  @BindView(R.id.booking_params_professional_title)
  TextView professionalTitleTextView;
  @BindView(R.id.booking_params_services_recycler_view)
  RecyclerView serviceRecyclerView;
  @BindView(R.id.booking_params_professionals_recycler_view)
  RecyclerView professionalRecyclerView;
  @BindView(R.id.booking_params_no_human_resource)
  TextView noHumanResourceTextView;
  @BindView(R.id.booking_params_go_to_book_date_button)
  MyButton goToBookDateButton;

  /**
   * Booking passed as "future_booking" in the arguments; when present, its services replace the
   * buffered ones and service prices are hidden.
   */
  private Booking futureBookingFromExtras;
  View rootView;
  MainActivityViewModel mainActivityViewModel;

  /**
   * Both flags must be true before refreshHumanResources turns loading off or draws anything.
   */
  boolean humanResourcesDone = false;
  boolean globalVariablesDone = false;
  /**
   * Starts empty, but an emission can make it null, and refreshHumanResources treats null
   * differently from empty.
   */
  List<HumanResource> humanResources = new ArrayList<>();
  /**
   * Built in onViewCreated, so onDestroyView depends on the view having been created first.
   */
  LiveData<List<HumanResource>> humanResourcesLiveData;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.booking_params_fragment, container, false);
    this.rootView = view;
    ButterKnife.bind(this, view);

    // Scoped to this fragment through ViewModelProviders.of(this), not to the hosting activity.
    this.mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // Loading stays on until refreshHumanResources has both data sets.
    toggleIsLoading(true);
    // Arguments are read before the switchMap is set up, because getServices depends on
    // futureBookingFromExtras.
    setExtraVariables();
    ApiRepository.GlobalVariablesLiveData globalVariablesLiveData = this.mainActivityViewModel.getGlobalVariablesLiveData();
    // Each new global-variables value triggers a fresh getHumanResources call for the current
    // services, and the observer below follows the source returned by the latest call.
    humanResourcesLiveData
            = Transformations.switchMap(
            globalVariablesLiveData,
            gv -> this.mainActivityViewModel.getHumanResources(this.getServices())
    );
    // Services can be drawn as soon as global variables arrive; the professional part still waits
    // for its own data.
    globalVariablesLiveData.observeAll(this, gv -> {
              LogMe.i(LOGTAG, "Global variables is set !");
              this.globalVariables = gv;
              this.globalVariablesDone = true;
              this.refreshServices();
              this.refreshHumanResources();
            }
    );
    humanResourcesLiveData.observe(this, hr -> {
              LogMe.i(LOGTAG, "Human resources is set !");
              this.humanResources = hr;
              this.humanResourcesDone = true;
              this.refreshHumanResources();
            }
    );
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The view's observer goes with it: onViewCreated adds a new one
    humanResourcesLiveData.removeObservers(this);
  }

  @Override
  public void setShowFragment(boolean isVisibleToUser) {
    super.setShowFragment(isVisibleToUser);
    LogMe.i(LOGTAG, "Visible to user : " + isVisibleToUser);
    // Refreshes each time the fragment becomes visible, so buffered services changed elsewhere
    // show up here.
    if (isVisibleToUser) {
      this.refresh();
    }
  }

  /**
   * For a passed-in booking, resolves its services against globalVariables and writes them back as
   * the buffered list, so later buffer reads see the booking's services; otherwise returns the
   * stored buffer.
   */
  private List<Service> getServices() {
    SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
    List<Service> bufferedServices;
    if (this.futureBookingFromExtras != null) {
      bufferedServices = Service.getServices(this.globalVariables, this.futureBookingFromExtras.bookingServices);
      saleCalculation.recreateBufferedServices(bufferedServices);
    } else {
      bufferedServices = saleCalculation.getBufferedServices();
    }
    return bufferedServices;
  }

  private void refreshServices() {
    // The adapter and the service lookup both need globalVariables, so nothing is drawn before it
    // is set.
    if (!this.globalVariablesDone) {
      return;
    }
    SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
    List<Service> bufferedServices;
    // Same resolution as getServices: a booking's services overwrite the buffer before it is
    // shown.
    if (this.futureBookingFromExtras != null) {
      bufferedServices = Service.getServices(this.globalVariables, this.futureBookingFromExtras.bookingServices);
      saleCalculation.recreateBufferedServices(bufferedServices);
    } else {
      bufferedServices = saleCalculation.getBufferedServices();
    }

    // Prices are hidden when a booking was passed in and shown for a new sale.
    int priceVisible = this.futureBookingFromExtras != null ? View.GONE : View.VISIBLE;
    BaseItemAdapter servicesAdapter =
            new BaseItemAdapter(this,
                    Util.castList(bufferedServices),
                    this.globalVariables,
                    priceVisible,
                    View.GONE
            );
    // Clicks on a service row go to onItemClickDeleteService.
    this.setAdapter(this.serviceRecyclerView, servicesAdapter, this::onItemClickDeleteService);

    LogMe.i(LOGTAG, "Call to refresh human resources for " + Util.dump(bufferedServices));
  }

  private void refreshHumanResources() {
    if (!this.globalVariablesDone || !this.humanResourcesDone) {
      return;
    }
    this.toggleIsLoading(false);

    LogMe.i(LOGTAG, "Refresh UI Human Resources with humanResources = " + this.humanResources);

    // When the site does not allow choosing a professional, all professional views are hidden and
    // the book-date button keeps whatever visibility it had.
    boolean allowChooseHr = this.globalVariables.websiteInfo.allowChooseHr();

    if (allowChooseHr) {
      // Traced cases: a null list shows the message and hides title and list, keeping the button;
      // an empty list shows message, title and list but hides the button; a non-empty list hides
      // only the message.
      this.noHumanResourceTextView.setVisibility(this.humanResources != null && !this.humanResources.isEmpty() ? View.GONE : View.VISIBLE);
      this.professionalTitleTextView.setVisibility(this.humanResources != null ? View.VISIBLE : View.GONE);
      this.professionalRecyclerView.setVisibility(this.humanResources != null ? View.VISIBLE : View.GONE);
      this.goToBookDateButton.setVisibility(this.humanResources == null || !this.humanResources.isEmpty() ? View.VISIBLE : View.GONE);

      if (this.humanResources == null) {
        // The message joins the professional-choice text with the singular or plural service
        // wording, plural when more than one service is buffered.
        boolean plural = MyApp.getPrefKit().getSaleCalculation().getBufferedServices().size() > 1;
        String prestation = this.getString(plural
                ? R.string.booking_param_fragment_prestations
                : R.string.booking_param_fragment_prestation);
        this.noHumanResourceTextView.setText(
                String.format("%s%s",
                        this.getString(R.string.booking_param_fragment_professional_choice),
                        prestation
                )
        );
      } else {
        HumanResourceAdapter professionalAdapter =
                new HumanResourceAdapter(this,
                        this.humanResources,
                        this.globalVariables
                );
        // The adapter is rebuilt on every refresh, including after each selection, so the items'
        // selection flags decide what is drawn.
        this.setAdapter(this.professionalRecyclerView, professionalAdapter, this::onItemClickChooseProfessional);

        if (this.humanResources.isEmpty()) {
          this.noHumanResourceTextView.setText(this.getString(R.string.no_personel_avalaible));
        }
      }
    } else {
      this.professionalTitleTextView.setVisibility(View.GONE);
      this.noHumanResourceTextView.setVisibility(View.GONE);
      this.professionalRecyclerView.setVisibility(View.GONE);
    }
  }

  /**
   * When no buffered services should be shown, this navigates to the top; otherwise it redraws
   * services and asks the ViewModel to reload professionals for the current buffer.
   */
  public void refresh() {
    SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
    if (!saleCalculation.shouldShowBufferedServices()) {
      this.navigateTop();
    } else {
      this.refreshServices();
      this.mainActivityViewModel.refreshHumanResources(saleCalculation.getBufferedServices());
    }
  }

  public void onItemClickDeleteService(BaseItem item, String action) {
    // Only CLICK_ACTION deletes; any other action is ignored.
    if ("CLICK_ACTION".equals(action)) {
      LogMe.i(LOGTAG, "Delete service " + item + " ; action = " + action + " id = " + item.getId());
      SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
      // Deleting the last service asks for confirmation, then clears all services, logs the cart
      // removal and switches to the booking tab. With more services it removes just this one and
      // refreshes, which may navigate away.
      if (saleCalculation.getBufferedServices().size() == 1) {
        Util.getAlertDialog(this.getContext(), R.string.popup_delete_confirmation, () -> {
          saleCalculation.removeServices();
          this.logEventsFireBase.logRemoveCart(saleCalculation.getAllSaleServices());
          selectTabBook(true);
        }).show();
      } else {
        saleCalculation.removeBufferedService((Service) item);
        this.refresh();
      }
    }
  }

  /**
   * Any action selects the item; the list is then redrawn from the new flags.
   */
  public void onItemClickChooseProfessional(HumanResource item, String action) {
    LogMe.i(LOGTAG, "Choose professional " + item + " ; action = " + action);
    this.refreshActiveHumanResource(item);
    this.refreshHumanResources();
  }

  /**
   * Returns the first selected professional, or null when the list is null or nothing is selected.
   */
  private HumanResource getCurrentHumanResource() {
    if (this.humanResources == null) {
      return null;
    }
    for (HumanResource hr : this.humanResources) {
      if (hr.isSelected) {
        return hr;
      }
    }
    return null;
  }

  /**
   * Requires a non-null list. An item with a null id matches entries whose id is also null,
   * otherwise ids must be equal, and all others are deselected; ids [null, 5, 7] with item id 5
   * select only the second.
   */
  private void refreshActiveHumanResource(HumanResource item) {
    for (HumanResource hr : this.humanResources) {
      hr.isSelected = (item.getId() == null && hr.getId() == null)
              || (hr.getId() != null && hr.getId().equals(item.getId()));
    }
  }

  /**
   * Both values may be null: no professional selected, or no booking passed in.
   */
  public void onClick() {
    Bundle args = new Bundle();
    args.putSerializable("current_item", this.getCurrentHumanResource());
    args.putSerializable("future_booking", this.futureBookingFromExtras);
    this.navigate(R.id.goToBookDate, args);
  }

  public void onClickAdd() {
    this.navigate(R.id.categoryTreeBranch);
  }

  /**
   * Called from onViewCreated; with no arguments, futureBookingFromExtras keeps its current value.
   */
  public void setExtraVariables() {

    Bundle bundle = this.getArguments();
    if (bundle != null) {
      this.futureBookingFromExtras = (Booking) bundle.getSerializable("future_booking");
    }
  }
}
