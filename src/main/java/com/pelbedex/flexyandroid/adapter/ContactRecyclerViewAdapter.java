/*
 * Shows contact details of the current site as a list of rows, each an icon plus a line of text.
 * ContactResource.getContactResources builds six candidate entries from the site and param objects
 * and drops those with no value or an unavailable email. The adapter inflates one row per
 * remaining entry. Its holder sets the text, picks a text color from isClickable, and sets and
 * tints the icon. The string constants tag each entry's kind, and isEmptyMail and isClickable
 * compare against them.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.Site;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.MyApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contact RecyclerView adapter.
 */

public class ContactRecyclerViewAdapter extends GenericRecyclerViewAdapter<ContactRecyclerViewAdapter.ContactResource, ContactRecyclerViewAdapter.ContactViewHolder> {
    /**
     * Of these tags, only the email and schedule ones change behaviour in this adapter, through
     * isEmptyMail and isClickable.
     */
    public static final String CONTACT_PHONE_NUMBER = "CONTACT_PHONE_NUMBER";
    public static final String CONTACT_ADDRESS = "CONTACT_ADDRESS";
    public static final String CONTACT_EMAIL = "CONTACT_EMAIL";
    public static final String CONTACT_INTERNET = "CONTACT_INTERNET";
    public static final String CONTACT_FACEBOOK = "CONTACT_FACEBOOK";
    public static final String CONTACT_SCHEDULE = "CONTACT_SCHEDULE";

    public ContactRecyclerViewAdapter(Fragment currentFragment, List<ContactResource> itemList, GlobalVariables globalVariables) {
        super(currentFragment, itemList, null);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from contact_recyclerview_row, whose ids the holder's bound fields
        // expect to find.
        View view = getView(parent, R.layout.contact_recyclerview_row);
        return new ContactViewHolder(view, this);
    }

    /**
     * View holder that has the attributes can be passed into ViewHolder's constructor.
     * You cannot use @BindView if ContactViewHolder is a static class.
     */
    public class ContactViewHolder extends GenericRecyclerViewHolder<ContactResource, ContactViewHolder> {
        @BindView(R.id.category_description)
        TextView myTextView;
        @BindView(R.id.category_image_view)
        ImageView myImageView;

        ContactViewHolder(View itemView, GenericRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bind(GlobalVariables globalVariables, ContactResource contactResource) {
            myTextView.setText(contactResource.value);
            // Example: a schedule entry gets dark_gray and a phone entry gets the title color, so
            // rows that are not clickable are shown greyed.
            @ColorRes int textColorId = contactResource.isClickable() ? R.color.title : R.color.dark_gray;
            myTextView.setTextColor(MyApp.getResourceColor(textColorId));
            myImageView.setImageResource(contactResource.resource);
            ImageKit.colorize(myImageView);
        }
    }

    /**
     * Content list provider for Contact list. The ContactRecyclerViewAdapter is not use item list out of the constructor.
     */
    public static class ContactResource {
        /**
         * Expected to hold one of the CONTACT_* constants; any other string is treated as a
         * clickable entry that is not an email.
         */
        public String contactType;
        public @DrawableRes
        int resource;
        public String value;

        public ContactResource(@NonNull String type, @DrawableRes int resource, String value) {
            this.contactType = type;
            this.resource = resource;
            this.value = value;
        }

        /**
         * True only for email entries whose value is null, empty or exactly "Indisponible"; every
         * other type returns false whatever its value.
         */
        public boolean isEmptyMail() {
            return CONTACT_EMAIL.equals(contactType) && (TextUtils.isEmpty(value) || "Indisponible".equals(value));
        }

        // Schedule entries and empty mails are not clickable.
        public boolean isClickable() {
            return !CONTACT_SCHEDULE.equals(contactType) && !isEmptyMail();
        }

        /**
         * Builds the entries in a fixed display order (phone, address, email, website, Facebook,
         * schedule) and then filters them; globalVariables.param and site must be non-null because
         * their getters are called directly.
         */
        public static List<ContactResource> getContactResources(GlobalVariables globalVariables) {
            Param param = globalVariables.param;
            Site site = globalVariables.site;

            return getNonEmptyContactResources(Arrays.asList(new ContactResource(CONTACT_PHONE_NUMBER, R.drawable.icon_phone, site.getPhoneNumber()),
                                                         new ContactResource(CONTACT_ADDRESS, R.drawable.icon_pin, site.getFullAddress()),
                                                         new ContactResource(CONTACT_EMAIL, R.drawable.icon_mail, site.getEmail()),
                                                         new ContactResource(CONTACT_INTERNET, R.drawable.icon_globe, param.getCommercialUrl()),
                                                         new ContactResource(CONTACT_FACEBOOK, R.drawable.icon_facebook, param.getCodefacebook()),
                                                         new ContactResource(CONTACT_SCHEDULE, R.drawable.icon_clock, site.getEstablishmentSchedule())));
        }

        /**
         * Keeps the input order and drops an entry whose value is null or empty, or which is an
         * empty email. Example: an email of "Indisponible" and an empty website leave four of the
         * six entries. The result is a new ArrayList, so callers get a resizable list rather than
         * the fixed-size input.
         */
        private static List<ContactResource> getNonEmptyContactResources(List<ContactResource> contactResources) {
            List<ContactResource> list = new ArrayList<>();
            for (ContactResource contactResource : contactResources) {
                if (!TextUtils.isEmpty(contactResource.value) && !contactResource.isEmptyMail()) {
                    list.add(contactResource);
                }
            }

            return list;
        }
    }
}
