/*
 * Customer post or review. The rating constructor always marks the post as customer-authorised.
 * requestBodyCustomerPost builds named text parts for an HTTP request, taking the company code and
 * Firebase token from MyApp preferences and the post values from its arguments.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.MyApp;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CustomerPost extends VersionableEntity {

    public String text = "";
    public String title = "";
    public Long customerId;
    public String customerFirstName;
    public Long timeCreated;
    public Long timePublished;
    public Long rating;
    public Boolean proAuthPublish;
    public boolean customerAuthPublish;

    public String companyImageUrl;
    public Long companyImageId;

    public Long fromDeviceId;

    public CustomerPost() {
    }

    public CustomerPost(long rating, String text, String title, Long customerId, Boolean proAuthPublish) {
        this.rating = rating;
        this.text = text;
        this.title = title;
        this.customerId = customerId;
        this.proAuthPublish = proAuthPublish;
        this.customerAuthPublish = true;
    }


    /**
     * Sets only the text and image URL. title stays "" and the rating and customer fields stay
     * null.
     */
    public CustomerPost(String text, String url) {
        this.text = text;
        this.companyImageUrl = url;
    }

    /**
     * Reads none of this object's fields. Every part uses media type "text", and
     * postCustomerAuthPublish is always the text false. Stored credentials must exist, because
     * companyCode is read from them directly.
     */
    public HashMap<String, RequestBody> requestBodyCustomerPost(String rating, String text, String title) {
        CustomerCredentials customerCred = MyApp.getPrefKit().getCustomerCrendentials();

        RequestBody companyCode =
                RequestBody.create(MediaType.parse("text"), customerCred.companyCode);
        RequestBody type =
                RequestBody.create(MediaType.parse("text"), "customer");
        RequestBody deviceToken =
                RequestBody.create(MediaType.parse("text"), MyApp.getPrefKit().getFirebaseToken());

        RequestBody postRating =
                RequestBody.create(MediaType.parse("text"), rating);
        RequestBody postText =
                RequestBody.create(MediaType.parse("text"), text);
        RequestBody postTitle =
                RequestBody.create(MediaType.parse("text"), title);
        RequestBody postCustomerAuthPublish =
                RequestBody.create(MediaType.parse("text"), String.valueOf(false));


        // The map keys are the part names the request sends.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("companyCode", companyCode);
        map.put("type",type);
        map.put("deviceToken",deviceToken);
        map.put("postRating", postRating);
        map.put("postText", postText);
        map.put("postTitle", postTitle);
        map.put("postCustomerAuthPublish", postCustomerAuthPublish);

        return map;
    }
}
