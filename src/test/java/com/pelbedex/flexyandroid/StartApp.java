/*
 * Prints a text picture of the app's first screen and saves it as a PNG. The start.server property
 * picks one of two ways to start. With the server on, launch() runs and the method waits for
 * category rows. With it off, the server is stopped, MainActivity is built directly, and the
 * method waits for a toast. After settle(), it prints the action bar title, the tab labels with
 * the basket badge and, only with the server on, the text of each category row. Last, it draws the
 * window's decor view to target/start.png.
 */
package com.pelbedex.flexyandroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on this machine (not a test): `mvn -q test -Dtest=StartApp`. Robolectric hosts
 * MainActivity against the backend stand-in; what the screen shows is printed and drawn to
 * target/start.png. With -Dstart.server=off the server is stopped before the app starts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "fr-rFR-w360dp-h640dp-xhdpi")
public class StartApp extends AppRunner
{
   @Test
   public void start() throws Exception
   {
      // Only the exact, case-sensitive value "off" stops the server; "OFF", any other value or no
      // property keeps it running.
      boolean serverOff = "off".equals(System.getProperty("start.server"));
      if(serverOff)
      {
         server.stop();
      }
      System.out.println("Server: " + (serverOff ? "stopped" : server.getUrl()));
      if(serverOff)
      {
         // The activity is built here instead of through launch(), and stored in the inherited
         // controller and activity fields that the rest of the method reads.
         controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
         activity = controller.get();
         waitFor("the no-connection message", () -> latestToast() != null);
         System.out.println("Message: " + latestToast());
      }
      else
      {
         launch();
         // The wait ends at the first child row, so the rows printed and drawn below are loaded
         // categories.
         waitFor("the categories", () -> categories().getChildCount() > 0);
      }
      settle();
      System.out.println("Title: " + activity.getSupportActionBar().getTitle());
      TabLayout tabs = activity.findViewById(R.id.tabLayout);
      StringBuilder names = new StringBuilder();
      // Each tab must carry a custom view holding tab_text_view, since its text is read without a
      // check.
      for(int i = 0; i < tabs.getTabCount(); i++)
      {
         View tab = tabs.getTabAt(i).getCustomView();
         // The separator goes before every label but the first, so tabs A, B and C print as "A | B
         // | C".
         names.append(i == 0 ? "" : " | ").append(((TextView) tab.findViewById(R.id.tab_text_view)).getText());
         // Only tab index 2 holds basket_number_textView; a visible badge reading 2 adds " (2)",
         // and a hidden one adds nothing.
         if(i == 2)
         {
            View badge = tab.findViewById(R.id.basket_number_textView);
            names.append(badge.getVisibility() == View.VISIBLE ? " (" + ((TextView) badge).getText() + ")" : "");
         }
      }
      System.out.println("Tabs: " + names);
      if(!serverOff)
      {
         RecyclerView list = categories();
         for(int i = 0; i < list.getChildCount(); i++)
         {
            // texts() leaves a space after each visible text, and trim() drops the last one.
            System.out.println("  - " + texts(list.getChildAt(i)).trim());
         }
      }
      View screen = activity.getWindow().getDecorView();
      // The decor view must already be laid out, because createBitmap rejects a zero width or
      // height.
      Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
      screen.draw(new Canvas(bitmap));
      File picture = new File("target/start.png");
      // mkdirs() creates target when it is missing; its false result when the folder exists is
      // ignored.
      picture.getParentFile().mkdirs();
      try(FileOutputStream out = new FileOutputStream(picture))
      {
         // PNG is lossless, so the quality argument of 100 does not change the output.
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screen: " + picture.getAbsolutePath());
   }

   /**
    * The list is looked up on each call, so the conditions passed to waitFor() see the current
    * activity's view.
    */
   private RecyclerView categories()
   {
      return activity.findViewById(R.id.category_tree_branch_recycler_view);
   }

   /**
    * Walks the view tree depth first, and each visible TextView adds its text plus a space. The
    * children of a ViewGroup are visited whatever the group's own visibility. For example, a row
    * with "Coiffure" shown and a hidden subtitle gives "Coiffure ".
    */
   private static String texts(View view)
   {
      if(view instanceof TextView)
      {
         return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
      }
      StringBuilder text = new StringBuilder();
      if(view instanceof ViewGroup)
      {
         for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
         {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
         }
      }
      return text.toString();
   }
}
