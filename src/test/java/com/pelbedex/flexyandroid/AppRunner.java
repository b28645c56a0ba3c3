package com.pelbedex.flexyandroid;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewHolder;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.fragment.NavigableFragment;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users do: the backend stand-in on a loopback port, MainActivity launched under
 * Robolectric, the main looper turned until the screen shows what a test waits for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR-w360dp-h640dp-xhdpi")
public abstract class AppRunner
{
   public static final String SEED = "stubs/backend/seed.json";
   public static final String CUSTOMER_EMAIL = "demo@demosalon.example";
   public static final String CUSTOMER_PASSWORD = "Demo1234";

   protected BackendServer server;
   /** The app's global variables (catalogue, site, customer), as its screens observe them. */
   protected GlobalVariables globalVariables;
   protected ActivityController<MainActivity> controller;
   protected MainActivity activity;

   @Before
   public void startServer() throws Exception
   {
      // Port 0 lets the system pick a free port, so the URL is read back from the server.
      server = BackendServer.start(seed(), 0);
      // This is set before any launch, so the app built afterwards sees this test's server.
      System.setProperty(ApiResponse.SERVER_PROPERTY, server.getUrl());
      // The app keeps its repository (loaded catalogue, customer), preferences and toast clock in
      // statics that outlive Robolectric's application: each test starts anew.
      for(String name : new String[] {"apiRepository", "pk", "mainHandler", "lastToastTime", "currentProfileHubTab"})
      {
         Field field = MyApp.class.getDeclaredField(name);
         field.setAccessible(true);
         // A primitive field cannot be set to null, so long fields get 0L, int fields get 0 and
         // all others get null.
         field.set(null, field.getType() == long.class ? (Object) 0L : field.getType() == int.class ? (Object) 0 : null);
      }
   }

   @After
   public void stopServer()
   {
      // controller is null when the test never launched the activity.
      if(controller != null)
      {
         controller.pause().stop().destroy();
      }
      server.stop();
   }

   /**
    * Subclasses override this to start from another seed.
    */
   protected String seed()
   {
      return SEED;
   }

   /** Keeps the seed customer's credentials, as a previous login does: the app logs in again at its start. */
   protected void loggedInAtStart()
   {
      MyApp.getPrefKit().setCustomerCredientials(new CustomerCredentials(null, CUSTOMER_EMAIL, CUSTOMER_PASSWORD, null, ""));
   }

   /** Starts MainActivity and waits for the catalogue. */
   protected MainActivity launch()
   {
      controller = Robolectric.buildActivity(MainActivity.class).setup();
      activity = controller.get();
      // Registered before the wait, so that every condition reads the latest value.
      MyApp.getApiRepository().getGlobalVariables().observeForever(value -> globalVariables = value);
      // The wait needs the refresh to be over and the parameters to be loaded, not just a first
      // value.
      waitFor("the catalogue", () -> globalVariables != null && !globalVariables.getIsRefreshing() && globalVariables.param != null);
      return activity;
   }

   /** Turns the main looper (server answers arrive there) until the condition holds. */
   protected void waitFor(String what, BooleanSupplier condition)
   {
      // Each pass runs pending main-looper work before testing the condition, then sleeps 20 ms,
      // for at most 15 s.
      long end = System.currentTimeMillis() + 15000;
      while(true)
      {
         shadowOf(Looper.getMainLooper()).idle();
         if(condition.getAsBoolean())
         {
            return;
         }
         if(System.currentTimeMillis() > end)
         {
            // The app shows its errors as toasts, so the last one is added to the failure message.
            fail("Timed out waiting for " + what + "; last toast: " + latestToast());
         }
         try
         {
            Thread.sleep(20);
         }
         catch(InterruptedException e)
         {
            throw new RuntimeException(e);
         }
      }
   }

   protected <T> T waitFor(String what, Supplier<T> supplier)
   {
      // A lambda cannot assign a local, so the found value is kept in a list. The list holds an
      // element whenever waitFor returns, because it otherwise fails.
      List<T> found = new ArrayList<>();
      waitFor(what, () -> {
         T value = supplier.get();
         if(value != null) found.add(value);
         return value != null;
      });
      return found.get(0);
   }

   /** Lets posted work and server answers settle for a short while. */
   protected void settle()
   {
      // Runs the looper repeatedly for 300 ms without sleeping.
      long end = System.currentTimeMillis() + 300;
      while(System.currentTimeMillis() < end)
      {
         shadowOf(Looper.getMainLooper()).idle();
      }
   }

   protected void selectTab(int position)
   {
      activity.selectTab(position);
      settle();
   }

   /** The screen shown in the current tab. */
   protected CustomFragment screen()
   {
      // The current tab's fragment must be a NavigableFragment.
      return ((NavigableFragment) activity.getCurrentFragment()).getCurrentCustomFragment();
   }

   @SuppressWarnings("unchecked")
   protected <F extends Fragment> F waitForScreen(Class<F> screenClass)
   {
      return (F) waitFor(screenClass.getSimpleName(), () -> {
         CustomFragment screen = screen();
         // A screen only counts once its view exists, so callers can look up views in it.
         return screenClass.isInstance(screen) && screen.getView() != null ? screen : null;
      });
   }

   protected void click(View view)
   {
      view.performClick();
      settle();
   }

   protected void click(Fragment fragment, int viewId)
   {
      click(fragment.getView().findViewById(viewId));
   }

   /** The shown view whose text is exactly this one, in the whole window. */
   protected View viewWithText(String text)
   {
      return findText(activity.getWindow().getDecorView(), text);
   }

   protected View waitForText(String text)
   {
      return waitFor("text '" + text + "'", () -> viewWithText(text));
   }

   /** The list row showing this text. */
   protected View rowWithText(String text)
   {
      View view = waitForText(text);
      // The text must lie inside a RecyclerView row; the walk climbs up to the row directly under
      // the list.
      while(!(view.getParent() instanceof RecyclerView))
      {
         view = (View) view.getParent();
      }
      return view;
   }

   protected void clickRow(String text)
   {
      click(rowWithText(text));
   }

   /** Binds this list row to another item, as its list does when it recycles the row. */
   @SuppressWarnings("unchecked")
   protected void rebind(View row, Object item)
   {
      ((GenericRecyclerViewHolder) ((RecyclerView) row.getParent()).getChildViewHolder(row)).bind(globalVariables, item);
   }

   private static View findText(View view, String text)
   {
      // Hidden views and everything under them are skipped. The first exact match in depth-first
      // order is returned.
      if(!view.isShown())
      {
         return null;
      }
      if(view instanceof TextView && text.equals(((TextView) view).getText().toString()))
      {
         return view;
      }
      if(view instanceof ViewGroup)
      {
         ViewGroup group = (ViewGroup) view;
         for(int i = 0; i < group.getChildCount(); i++)
         {
            View found = findText(group.getChildAt(i), text);
            if(found != null) return found;
         }
      }
      return null;
   }

   protected static String string(int resId)
   {
      return MyApp.getResourceString(resId);
   }

   /** The text of the last toast shown (the app's toasts use the custom_toast layout). */
   protected static String latestToast()
   {
      Toast toast = ShadowToast.getLatestToast();
      // Returns null when no toast has been shown.
      return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.custom_toast_text)).getText().toString();
   }
}
