// Stand-in for the androidx.navigation library (not served in a form that runs on support-library fragments).
package androidx.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads a flat graph from res/xml/main.xml (named R.navigation.main by res/values/navigation.xml):
 * the root &lt;navigation&gt;, its &lt;fragment&gt; destinations (android:id, android:name,
 * android:label) and their &lt;action&gt; elements (android:id, app:destination, app:popUpTo,
 * app:popUpToInclusive). Other elements are skipped.
 */
public class NavInflater {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final Context context;

    NavInflater(Context context) {
        this.context = context;
    }

    public NavGraph inflate(int graphResId) {
        Resources res = context.getResources();
        XmlResourceParser parser = res.getXml(graphResId);
        try {
            NavGraph graph = null;
            NavDestination current = null;
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (graph == null) {
                        if (!"navigation".equals(tag)) {
                            throw new IllegalArgumentException(parser.getPositionDescription()
                                    + ": the root of a navigation graph must be <navigation>");
                        }
                        graph = new NavGraph(parser.getAttributeResourceValue(ANDROID_NS, "id", 0), readLabel(parser));
                        graph.setStartDestination(parser.getAttributeResourceValue(APP_NS, "startDestination", 0));
                    } else if ("fragment".equals(tag)) {
                        String className = parser.getAttributeValue(ANDROID_NS, "name");
                        if (className != null && className.startsWith(".")) {
                            className = context.getPackageName() + className;
                        }
                        current = new NavDestination(parser.getAttributeResourceValue(ANDROID_NS, "id", 0),
                                readLabel(parser), className);
                        graph.addDestination(current);
                    } else if ("action".equals(tag)) {
                        // Only popUpTo and popUpToInclusive are read into the options, whereas the
                        // library also reads attributes such as app:launchSingleTop and the enter
                        // and exit animations.
                        NavOptions navOptions = new NavOptions(
                                parser.getAttributeResourceValue(APP_NS, "popUpTo", 0),
                                parser.getAttributeBooleanValue(APP_NS, "popUpToInclusive", false));
                        (current != null ? current : graph).putAction(
                                parser.getAttributeResourceValue(ANDROID_NS, "id", 0),
                                new NavDestination.Action(parser.getAttributeResourceValue(APP_NS, "destination", 0), navOptions));
                    }
                } else if (type == XmlPullParser.END_TAG && "fragment".equals(parser.getName())) {
                    current = null;
                }
            }
            if (graph == null) {
                throw new IllegalArgumentException("Empty navigation graph " + res.getResourceName(graphResId));
            }
            return graph;
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException("Could not read navigation graph " + res.getResourceName(graphResId), e);
        } finally {
            parser.close();
        }
    }

    /** android:label, a @string reference resolved to its text, or the literal text. */
    private CharSequence readLabel(XmlResourceParser parser) {
        int labelRes = parser.getAttributeResourceValue(ANDROID_NS, "label", 0);
        return labelRes != 0 ? context.getResources().getText(labelRes) : parser.getAttributeValue(ANDROID_NS, "label");
    }
}
