package com.pelbedex.flexyandroid.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

/**
 * Une fragment qui est chargé d'affiche une WebView pour les validation via 3DSecure
 */
public class SecurePaymentFragment extends CustomFragment {
    //region ATTRIBUTS
    //region STATIC
    private static final String LOGTAG = SecurePaymentFragment.class.getSimpleName(); //Pour les logs
    /**
     * Every loading toggle on this page passes this value, so all interaction is blocked while a
     * page loads.
     */
    private static final MainActivity.UserInteraction SECURE_PAYMENT_CHANGE_USER_INTERACTION = MainActivity.UserInteraction.FORBID_ALL; //Sur cette page, on interdit tout quand on est en train de charger.
    //endregion
    //region PUBLIC
    View rootView; //Référence sur la vue de base de la fragment
    //endregion
    //region BUTTERKNIFE
    @BindView(R.id.secure_web_view) WebView webView;
    //endregion
    //region VIEWMODEL
    /**
     * ViewModel MainActivityViewModel de la fragment
     */
    MainActivityViewModel mainActivityViewModel;
    //endregion
    //region EXTRA
    /**
     * Url sécurisé
     */
    String secureUrlFromExtras;
    //endregion
    //endregion

    //region CYCLE
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent's returned view is ignored. This fragment inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        //Référencement de la vue de base
        this.rootView = inflater.inflate(R.layout.secure_payment_fragment, container, false);
        //Bindviews()
        ButterKnife.bind(this, rootView);
        //Liaison sur le MainActivityViewModel
        this.mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    /**
     * Loading is switched on before observing. The first global-variables update then loads the
     * 3-D Secure page.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //Le temps de démarrer la page, on désactive l'interaction avec l'utilisateur
        toggleIsLoading(true, SECURE_PAYMENT_CHANGE_USER_INTERACTION);
        //Dès que les variables globales du site seront récupérées
        this.mainActivityViewModel.getGlobalVariablesLiveData()
                .observeAll(this, (variableResource -> {
                    // observeAll fires on every update, so each new value reloads the secure URL
                    // from the start.
                    LogMe.i(LOGTAG, "Global variables is set !");
                    refresh(variableResource);
                }));
    }
    //endregion

    //region MISE A JOUR
    private void refresh(GlobalVariables variables) {
        //Mettre les extras
        setExtraVariables();

        //Chargement de l'URL
        loadUrl(this.secureUrlFromExtras);

    }
    //endregion
    //region UTILS

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String url) {
        //On autorise l'utilisation de JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        //On met l'interface en mode chargement
        toggleIsLoading(true, SECURE_PAYMENT_CHANGE_USER_INTERACTION);
        //On crée un webview client personalisé
        webView.setWebViewClient(new WebViewClient() {
            // Older signature, and the one the newer overload forwards to. It only shows the
            // description in a toast and leaves the loading state unchanged.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MyApp.toastOnUiThread(description);
            }

            // On API 23 and above the WebView calls this overload. Forwarding keeps error handling
            // identical across versions.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            // Each new page, including redirects, locks the interface again until onPageFinished.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                toggleIsLoading(true, SECURE_PAYMENT_CHANGE_USER_INTERACTION); //On empêche à nouveau toute interaction avec le client tant que la page n'est pas redirigé
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogMe.i(LOGTAG, "On page finished: " + url);

                super.onPageFinished(view, url);
                // This is the only place in the WebView flow that unlocks the interface.
                toggleIsLoading(false, SECURE_PAYMENT_CHANGE_USER_INTERACTION); //Dès que la page est chargé, on permet à l'utilisateur l'interaction
            }

            // Matching is a substring test on the whole URL. A success or failure marker anywhere
            // in the path or query triggers the outcome, and success is tested first.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlToLoad) {
                LogMe.d(LOGTAG, "Redirect to " + urlToLoad);

                //On vérifie l'URL de redirection
                if (urlToLoad.contains("/3dSecureSuccess")) //On s'occupe des url de succès
                    goToConfirmPayment(true);
                else if (urlToLoad.contains("/3dSecureFailure")) //On s'occupe des url d'échec
                    goToConfirmPayment(false);
                else {
                    //On effectue la redirection
                    toggleIsLoading(true, SECURE_PAYMENT_CHANGE_USER_INTERACTION); //On empêche à nouveau toute interaction avec le client pendant la prochaine redirection
                    // Other URLs are loaded here by hand. Returning true stops the WebView loading
                    // them a second time. Success and failure URLs are never loaded at all.
                    webView.loadUrl(urlToLoad);
                }

                // The page is loaded above, not a second time by the WebView
                return true;

            }

        });

        //Enfin, lancer la page WEBVIEW
        webView.loadUrl(url);
    }

    /**
     * Navigates only after the customer data refresh answers. The interface stays locked until
     * then.
     */
    private void goToConfirmPayment(boolean success) {
        LogMe.i(LOGTAG, success ? "SUCCESS" : "FAILURE");

        //On fetch l'utilisateur afin de rafraîchir les informations du client
        this.mainActivityViewModel.getGlobalVariablesLiveData().refreshCustomerInfo().observeOnce(this, variableResource -> {
            LogMe.i(LOGTAG, "Customer info is reset !");

            //Une fois l'utilisateur recréé, on peut naviguer vers la page de confirmation
            Bundle bundle = new Bundle();
            // The key "is_success" must match what the confirmation screen reads.
            bundle.putBoolean("is_success", success);
            navigate(R.id.securePaymentToPaymentConfirmation, bundle);

            //Et on réactive l'interaction avec l'interface
            toggleIsLoading(false, SECURE_PAYMENT_CHANGE_USER_INTERACTION);
        });
    }
    //endregion

    //region DONNES UTILES
    public void setExtraVariables() {
        // With no arguments the previous URL is kept. A non-String value under "secure_url" throws
        // ClassCastException at the cast.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.secureUrlFromExtras = (String) bundle.getSerializable("secure_url");
        }

    }
    //endregion
}
