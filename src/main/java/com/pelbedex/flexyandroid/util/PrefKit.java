/*
 * Wraps the private SharedPreferences file "flexy" with typed getters and setters, and each setter
 * commits at once. Serializable objects are stored as Base64 strings of Java serialization through
 * serializableToString and stringToSerializable. getSerializable returns null when the key is
 * absent or decoding fails. The app-level accessors build on these. Customer credentials live in
 * one HashMap keyed by the current company code, so setCurrentCompanyCode must be called before
 * credentials are stored or read.
 */
package com.pelbedex.flexyandroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.SaleCalculation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class PrefKit {

    SharedPreferences myPrefs;
    Context context;
    private static final String LOGTAG = "PrefKit";

    public PrefKit(Context context) {
        this.context = context;
        myPrefs = context.getSharedPreferences("flexy", Context.MODE_PRIVATE);
    }

    public boolean isset(String key) {
        return myPrefs.contains(key);
    }

    public void setBoolean(String key, boolean value) {
        // commit() writes synchronously, unlike apply(), which writes in the background.
        SharedPreferences.Editor e = myPrefs.edit();
        e.putBoolean(key, value);
        e.commit();
    }

    /**
     * @return Returns false if not set yet
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Same as getBoolean but with a default value to return if preference was not yet set
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return myPrefs.getBoolean(key, defaultValue);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor e = myPrefs.edit();
        e.putInt(key, value);
        e.commit();
    }

    /**
     * @return Returns 0 if not set yet
     */
    public int getInt(String key) {
        return myPrefs.getInt(key, 0);
    }

    /**
     * Persists a boolean object: can be serialized to null, false or true
     */
    public void setBooleanObject(String key, Boolean value) {
        SharedPreferences.Editor e = myPrefs.edit();
        // Encodes three states as ints: null is 0, true is 1 and false is -1. An absent key and a
        // stored null therefore both read back as null.
        int v = 0;
        if (value != null) {
            v = value ? 1 : -1;
        }
        e.putInt(key, v);
        e.commit();
    }

    /**
     * Returns null if not set
     */
    public Boolean getBooleanObject(String key) {
        int i = myPrefs.getInt(key, 0);
        if (i == 0) {
            return null;
        }
        if (i == 1) {
            return new Boolean(true);
        }
        if (i == -1) {
            return new Boolean(false);
        }
        // Any other int, such as one written by setInt under the same key, is logged and treated
        // as unset.
        LogMe.e(LOGTAG, "Unexpected value for booleanObject : " + i);
        return null;
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor e = myPrefs.edit();
        e.putLong(key, value);
        e.commit();
    }

    /**
     * @return Returns 0 if not set yet
     */
    public long getLong(String key) {
        return myPrefs.getLong(key, 0);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString(key, value);
        e.commit();
    }

    /**
     * @return Returns an empty string if not set yet
     */
    public String getString(String key) {
        return myPrefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return myPrefs.getString(key, defValue);
    }


    public void setSerializable(String key, Serializable serializable) {
        if (serializable == null) {
            // Putting a null string removes the key, so a later getSerializable returns null. A
            // failed serialization also yields null and removes the key this way.
            setString(key, null);
        } else {
            setString(key, serializableToString(serializable));

        }
    }

    public Serializable getSerializable(String key) {
        // Reads with a null default rather than getString(key), whose "" default would be passed
        // to the decoder.
        String str = this.getString(key, null);
        if (str != null) {
            return stringToSerializable(str);
        }
        else {
            return null;
        }
    }

    /**
     * Clears all preferences
     */
    public void resetAll() {
        SharedPreferences.Editor e = myPrefs.edit();
        // clear() removes every key in the file, including credentials, tokens and the init flag.
        e.clear();
        e.commit();
    }


    public static String serializableToString(Serializable obj) {
        String str = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Closing flushes the stream's buffered block data, so toByteArray holds the complete
            // serialized object.
            oos.close();
            // Base64 keeps the binary stream intact inside a string preference. On any exception
            // the error is logged and null is returned.
            str = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        }
        catch (Exception e) {
            LogMe.e(LOGTAG, "Impossible to serialize", e);
        }
        return str;
    }

    public static Serializable stringToSerializable(String str) {
        Serializable obj = null;
        try {
            byte [] data = Base64.decode(str, Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            ObjectInputStream ois = new ObjectInputStream(bis);
            // Malformed Base64, a corrupt stream or an unknown class is logged and gives null.
            // Callers cast the result to the type they expect.
            obj = (Serializable) ois.readObject();
        }
        catch (Exception e) {
            LogMe.e(LOGTAG, "Impossible to deserialize", e);
        }
        return obj;
    }



    public static String serializableToStringv1(Serializable obj) {
        String str = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            // Turns the raw bytes into a string with the platform default charset instead of
            // Base64. Its output is therefore read back only by stringToSerializablev1, through
            // getBytes, and not by stringToSerializable.
            str = bos.toString();
            LogMe.i(LOGTAG, "String = " + str);
        }
        catch (Exception e) {
            LogMe.e(LOGTAG, "Impossible to serialize", e);
        }
        return str;
    }

    public static <T extends Serializable> T stringToSerializablev1(String str) {
        T obj = null;
        try {
            byte [] data = str.getBytes();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            ObjectInputStream ois = new ObjectInputStream(bis);
            // The cast to T is unchecked because of erasure, so a type mismatch surfaces where the
            // caller assigns the result, not in this catch.
            obj = (T)ois.readObject();
        }
        catch (IOException|ClassNotFoundException|ClassCastException e) {
            LogMe.e(LOGTAG, "Impossible to deserialize", e);
        }
        return obj;
    }

    public void setFirebaseToken(String firebaseToken) {
        Log.d(LOGTAG, "firebaseToken updated");
        setString("firebaseToken", firebaseToken);
    }

    public String getFirebaseToken() {
        // Returns "" when no token has been stored.
        return getString("firebaseToken");
    }


    /** Returns true if the app was initialized */
    public boolean getIsInit() {
        // False until setIsInit(true) is called, since getBoolean defaults to false.
        return this.getBoolean("isInit");
    }

    public void setIsInit(boolean isInit) {
        setBoolean("isInit", isInit);
    }

    public void setSaleCalculation(SaleCalculation saleCalculation) {
        LogMe.i(LOGTAG, "Persist saleCalculation = " + saleCalculation);
        setSerializable("saleCalculation", saleCalculation);
    }

    public SaleCalculation getSaleCalculation() {
        // Null also comes back when stored data fails to deserialize, which likewise leads to a
        // fresh object.
        SaleCalculation saleCalculation = (SaleCalculation) getSerializable("saleCalculation");
        // Nothing stored yet (first launch): an empty basket, which saves itself
        return saleCalculation != null ? saleCalculation : new SaleCalculation(null);
    }

    public int getSubappId() {
        return getInt("subAppId");
    }

    public void setSubappId(int subAppId) {
        setInt("subAppId", subAppId);

    }

    public void setCurrentCompanyCode(String companyCode) {
        setString("companyCode", companyCode);
    }

    public String getCurrentCompanyCode() {
        // getString returns "" rather than null when unset.
        final String companyCode = getString("companyCode");
        // An empty code is only logged, not rejected, so callers that key by it share the ""
        // entry.
        if (TextUtils.isEmpty(companyCode)) {
            LogMe.e(LOGTAG, "Company code is not set !");
        }
        return companyCode;
    }

    public void setCustomerCredientials(CustomerCredentials customerCredentials) {
        // Reads, changes and writes back the whole map: other companies' entries are kept and only
        // the current company's entry is replaced. A null argument stores a null value under that
        // code.
        HashMap<String, CustomerCredentials> credentialsByCompany = (HashMap<String, CustomerCredentials>)
                getSerializable("customerCredentialsMap");
        if (credentialsByCompany == null) {
            credentialsByCompany = new HashMap<String, CustomerCredentials>();
        }
        credentialsByCompany.put(this.getCurrentCompanyCode(), customerCredentials);
        setSerializable("customerCredentialsMap", credentialsByCompany);
    }

    public CustomerCredentials getCustomerCrendentials(){

        final HashMap<String, CustomerCredentials> credentialsByCompany = (HashMap<String, CustomerCredentials>)
                getSerializable("customerCredentialsMap");

        if (credentialsByCompany == null) {
            // No per-company map stored: fall back to the single credentials entry
            return (CustomerCredentials) getSerializable("customerCredentials");
        }

        // Looked up with the same company code used when storing, so after a company switch this
        // returns that company's credentials or null.
        CustomerCredentials customerCredentials = credentialsByCompany.get(this.getCurrentCompanyCode());
        LogMe.i(LOGTAG, "For companyCode = " + this.getCurrentCompanyCode() + ": my credentials = " + customerCredentials);
        if (customerCredentials != null) {
            // Whether the stored email and password are non-empty is passed to Util.assertTrue.
            Util.assertTrue(!TextUtils.isEmpty(customerCredentials.email), false);
            Util.assertTrue(!TextUtils.isEmpty(customerCredentials.password), false);
        }
        return customerCredentials;
    }

    public boolean isAuthenticated() {
        CustomerCredentials customerCredentials = getCustomerCrendentials();
        // Null credentials mean not authenticated; otherwise CustomerCredentials.isAuthenticated
        // decides.
        return  customerCredentials != null && customerCredentials.isAuthenticated();
    }

    public void setCurrentPublicToken(String currentPublicToken) {
        LogMe.i(LOGTAG, "Change currentToken to " + currentPublicToken);
        setString("currentPublicToken", currentPublicToken);
    }

    public String getCurrentPublicToken() {
        // Uses a null default, unlike getString(key), so an unset token reads as null.
        return getString("currentPublicToken", null);
    }
}
