/*
 * Navigation action objects for the contact screen. Each factory returns a NavDirections whose
 * action ID is contactToPost or contactToMap, the same IDs ContactFragment passes to navigate, and
 * whose argument Bundle is always empty.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class ContactFragmentDirections {
    public static ContactToPost contactToPost() {
        return new ContactToPost();
    }

    public static ContactToMap contactToMap() {
        return new ContactToMap();
    }

    public static class ContactToPost implements NavDirections {
        @Override public int getActionId() {
            return R.id.contactToPost;
        }

        /**
         * A new empty Bundle is returned on each call; these actions carry no arguments.
         */
        @Override public Bundle getArguments() {
            return new Bundle();
        }
    }

    public static class ContactToMap implements NavDirections {
        @Override public int getActionId() {
            return R.id.contactToMap;
        }

        @Override public Bundle getArguments() {
            return new Bundle();
        }
    }
}
