package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.ShopBaseItemAdapter;
import com.pelbedex.flexyandroid.adapter.ShopPromoAdapter;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shop home. With no search it shows the first two entries per section. With a search it shows
 * every match.
 */
public class ShopFragment extends CustomFragment implements CustomFragment.OnCreateOptionsInterface {
    //region PARAMETRES ET ATTRIBUTS
    //region STATIC
    private static final String LOGTAG = ShopFragment.class.getSimpleName(); //Pour les logs
    //endregion
    //region QUERY
    /**
     * Requête actuellement entrée dans la barre de recherche
     */
    String query;
    //endregion
    //region GLOBAL VARIABLES
    /**
     * Variables globales du ViewModel
     */
    GlobalVariables globalVariables;
    //endregion
    //region PUBLIC
    View rootView; //Référence sur la vue de base de la fragment
    //endregion
    //region VIEWMODELS
    /**
     * ViewModel MainActivityViewModel de la fragment
     */
    MainActivityViewModel mainActivityViewModel;
    //endregion
    //region BUTTERKNIFE
    @BindView(R.id.promo_button_see_next) Group shopPromoButton; //Bouton pour le group de promotion
    /**
     * Each section has a "see next" group and an arrow group. The arrow appears only during a
     * search or when there are more than 2 entries.
     */
    @BindView(R.id.promo_button_see_next_arrow) Group shopPromoButtonSeeNext;
    @BindView(R.id.offer_button) Group offerGroup;
    @BindView(R.id.offer_image_view) ImageView offerImageView;
    @BindView(R.id.service_button) Group serviceGroup;
    @BindView(R.id.separators) Group separatorsGroup;
    @BindView(R.id.amount_button) Group amountGroup;
    @BindView(R.id.text_view_currency_symbol) TextView currencySymbolTextView;
    //region RECYCLER VIEWS
    @BindView(R.id.recycler_view_promotions) RecyclerView promoRecyclerView;
    @BindView(R.id.recycler_view_products) RecyclerView productRecyclerView;
    @BindView(R.id.recycler_view_cures) RecyclerView cureRecyclerView;
    @BindView(R.id.recycler_view_loyalty_cards) RecyclerView loyaltyCardRecyclerView;
    //endregion
    //region GROUPS
    @BindView(R.id.products_button_see_next) Group productGroup;
    @BindView(R.id.products_button_see_next_arrow) Group productGroupSeeNext;

    @BindView(R.id.cures_button_see_next) Group cureGroup;
    @BindView(R.id.cures_button_see_next_arrow) Group cureGroupSeeNext;

    @BindView(R.id.loyalty_cards_button_see_next) Group loyaltyCardGroup;
    @BindView(R.id.loyalty_cards_button_see_next_arrow) Group loyaltyCardGroupSeeNext;

    //endregion
    //region CACHE
    /**
     * Ressources de promotion avant le filtre de recherche
     */
    List<BaseItem> promoResourcesBeforeSearch;
    /**
     * Toutes les resources avant le filtre de recherche, classifié par itemType
     */
    HashMap<Integer, List<Object>> allResourcesBeforeSearch = new HashMap<>();
    //endregion
    //endregion

    //region CYCLE
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent's returned view is ignored. This fragment inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        //Référencement de la vue de base
        this.rootView = inflater.inflate(R.layout.shop_fragment, container, false);
        //Bindviews()
        ButterKnife.bind(this, rootView);
        //Initialisation du MainActivityViewModel
        this.mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // refresh() also turns loading off, so the observer's final toggle is a second safeguard.
        toggleIsLoading(true);
        //Chargement des variables globales
        this.mainActivityViewModel.getGlobalVariablesLiveData()
                .observeAll(this, globalVariableResource -> {
                    LogMe.i(LOGTAG, "Global variables is set !");
                    this.globalVariables = globalVariableResource;
                    // The lists kept for the search come from the previous variables
                    this.promoResourcesBeforeSearch = null;
                    this.allResourcesBeforeSearch.clear();
                    //Mise à jour du contenu de la page
                    refresh();
                    toggleIsLoading(false);
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    //endregion

    //region OVERRIDE
    @Override
    public void updateQuery(String newQuery) {
        // A null query becomes "", so every TextUtils.isEmpty check treats it as no search. This
        // does not call refresh by itself.
        this.query = (newQuery == null) ? "" : newQuery;
    }
    //endregion

    //region MISE à JOUR
    @Override
    public void refresh() {
        //Récupération
        if (this.globalVariables == null) return;
        // With a query, each list holds only the matches. Without one, promotions hold the home
        // items and the other lists hold the root level.
        List<BaseItem> promotions = getPromoResources();
        List<BaseItemOrCategory> products = getBaseItemResources(Consts.TYPE_PRODUCT);
        List<BaseItemOrCategory> cures = getBaseItemResources(Consts.TYPE_CURE);
        List<BaseItemOrCategory> loyaltyCards = getBaseItemResources(Consts.TYPE_LOYALTY_CARD);

        //Visibility
        this.offerGroup.setVisibility(TextUtils.isEmpty(this.query) && (globalVariables.websiteInfo.hasServiceGift() || globalVariables.websiteInfo.hasGiftItem()) ? View.VISIBLE : View.GONE); // Display offer
        this.serviceGroup.setVisibility(TextUtils.isEmpty(this.query) && globalVariables.websiteInfo.hasServiceGift() ? View.VISIBLE : View.GONE); // Display service
        this.amountGroup.setVisibility(TextUtils.isEmpty(this.query) && globalVariables.websiteInfo.hasGiftItem() ? View.VISIBLE : View.GONE); // Display amount
        this.separatorsGroup.setVisibility(TextUtils.isEmpty(this.query) && globalVariables.websiteInfo.hasServiceGift() && globalVariables.websiteInfo.hasGiftItem() ? View.VISIBLE : View.GONE); // Display separator

        // Promotions depend on homeOffer rather than a display flag. Example: homeOffer true, no
        // query, 5 promos: the section and arrow show and the adapter gets 2.
        boolean promotionsInGlobalVariablesAreVisible = globalVariables.websiteInfo.homeOffer() && !promotions.isEmpty(); //Si les promotions sont à destinations de homepage et qu'il y a des entrées, on les affiche, sinon non
        this.shopPromoButton.setVisibility(promotionsInGlobalVariablesAreVisible ? View.VISIBLE : View.GONE); //Application de la visibilité
        this.shopPromoButtonSeeNext.setVisibility(promotionsInGlobalVariablesAreVisible && (!TextUtils.isEmpty(this.query) || promotions.size() > 2) ? View.VISIBLE : View.GONE); //Idem, avec "voir plus" si une recherche est en cours ou s'il y a plus de 2 entrées
        boolean productInGlobalVariablesAreVisible = globalVariables.websiteInfo.displayProducts() && !products.isEmpty(); //Si les produits sont à afficher et qu'il y a des entrées, on les affiche, sinon non
        this.productGroup.setVisibility(productInGlobalVariablesAreVisible ? View.VISIBLE : View.GONE); //Application de la visibilité
        this.productGroupSeeNext.setVisibility(productInGlobalVariablesAreVisible && (!TextUtils.isEmpty(this.query) || products.size() > 2) ? View.VISIBLE : View.GONE); //Idem, avec "voir plus" si une recherche est en cours ou s'il y a plus de 2 entrées
        boolean curesInGlobalVariablesAreVisible = globalVariables.websiteInfo.displayCures() && !cures.isEmpty(); //Si les cures sont à afficher et qu'il y a des entrées, on les affiche, sinon non
        this.cureGroup.setVisibility(curesInGlobalVariablesAreVisible ? View.VISIBLE : View.GONE); //Application de la visibilité
        this.cureGroupSeeNext.setVisibility(curesInGlobalVariablesAreVisible && (!TextUtils.isEmpty(this.query) || cures.size() > 2) ? View.VISIBLE : View.GONE); //Idem, avec "voir plus" si une recherche est en cours ou s'il y a plus de 2 entrées
        boolean loyaltyCardsInGlobalVariablesAreVisible = globalVariables.websiteInfo.displayLoyaltyCards() && !loyaltyCards.isEmpty(); //Si les cartes de fidélité sont à afficher et qu'il y a des entrées, on les affiche, sinon non
        this.loyaltyCardGroup.setVisibility(loyaltyCardsInGlobalVariablesAreVisible ? View.VISIBLE : View.GONE); //Application de la visibilité
        this.loyaltyCardGroupSeeNext.setVisibility(loyaltyCardsInGlobalVariablesAreVisible && (!TextUtils.isEmpty(this.query) || loyaltyCards.size() > 2) ? View.VISIBLE : View.GONE); //Idem, avec "voir plus" si une recherche est en cours ou s'il y a plus de 2 entrées

        //Mise en place des items
        ShopPromoAdapter promoAdapter = new ShopPromoAdapter(this, getFilteredElements(promotions), this.globalVariables);
        // Promotions report is_promo true and item type 0 to the click handler.
        setAdapter(this.promoRecyclerView, promoAdapter, (BaseItem element, String action) -> {
            onItemClick(element, action, true, 0);
        });

        ShopBaseItemAdapter shopItemAdapter = new ShopBaseItemAdapter(this, getFilteredElements(products), this.globalVariables);
        // Adapters are rebuilt on every refresh, so filtered lists and listeners always match the
        // current query.
        setAdapter(this.productRecyclerView, shopItemAdapter, (BaseItemOrCategory element, String action) -> {
            onItemClick(element, action, false, Consts.TYPE_PRODUCT);
        });

        ShopBaseItemAdapter shopCureAdapter = new ShopBaseItemAdapter(this, getFilteredElements(cures), this.globalVariables);
        setAdapter(this.cureRecyclerView, shopCureAdapter, (BaseItemOrCategory element, String action) -> {
            onItemClick(element, action, false, Consts.TYPE_CURE);
        });

        ShopBaseItemAdapter shopLoyaltyCardAdapter = new ShopBaseItemAdapter(this, getFilteredElements(loyaltyCards), this.globalVariables);
        setAdapter(this.loyaltyCardRecyclerView, shopLoyaltyCardAdapter, (BaseItemOrCategory element, String action) -> {
            onItemClick(element, action, false, Consts.TYPE_LOYALTY_CARD);
        });

        //Autres éléments
        this.currencySymbolTextView.setText(this.globalVariables.currency.getSymbolStr());

        this.toggleIsLoading(false);
    }
    //endregion

    //region GETERS

    /**
     * A partir d'une liste T, retourne les 2 premiers éléments si aucun filtre de recherche n'est appliqué
     * ou toute la liste si le filtre de recherche est appliqué
     */
    public <T> List<T> getFilteredElements(List<T> objetList) {
        // Example: with no query, a 5-element list yields its first 2. With any query the full
        // list is returned unchanged.
        return TextUtils.isEmpty(this.query) ? Util.getFirstElements(objetList, 2) : objetList;
    }

    private List<BaseItem> getPromoResources() {
        // The cached promo list is searched in place of a new read, so queries stay consistent
        // until the next variables update.
        List<BaseItem> elements = this.getPromoResourceBeforeSearch();
        if (TextUtils.isEmpty(this.query)) return elements;
        return Util.castList(this.globalVariables.getSearchResources(Util.castList(elements), this.query));
    }

    private List<BaseItemOrCategory> getBaseItemDefaultResources(int itemType) {
        // A missing root category gives an empty list, which hides that section.
        Category rootCategory = this.globalVariables.getRootCategory(itemType);
        if (rootCategory == null) {
            return new ArrayList<>();
        }


        List<BaseItemOrCategory> elements = new ArrayList<>();
        // Categories are placed before items, so the first two shown without a search favour
        // categories.
        elements.addAll(rootCategory.getVisibleCategories());
        elements.addAll(rootCategory.getVisibles(itemType));
        return elements;
    }

    private List<BaseItemOrCategory> getBaseItemResources(int itemType) {
        // Without a query only the root level is listed. A search instead covers visible items in
        // every category, read from the cache.
        if (TextUtils.isEmpty(this.query)) return getBaseItemDefaultResources(itemType);
        else {
            List<Object> elements = this.getAllResourcesBeforeSearch(itemType);


            return Util.castList(this.globalVariables.getSearchResources(elements, this.query));
        }
    }
    //endregion

    //region EVENT

    /**
     * Listener sur le bouton d'achat de carte cadeau
     */
    @OnClick(R.id.offer_gift_button)
    public void onClickOfferGiftButton() {
        // Opens voucher selection with no arguments.
        navigate(R.id.shopToVoucherSelection);
    }

    /**
     * Listener sur le bouton de d'achat d'un bon cadeau
     */
    @OnClick(R.id.offer_button)
    public void onClickOfferButton() {
        Bundle bundle = new Bundle();
        // is_gift tells the category tree screen to start in gift mode.
        bundle.putBoolean("is_gift", true); //On passe comme paramètre is_gift à cette action
        navigate(R.id.shopToCategoryTreeBranch, bundle);
    }

    /**
     * Listener sur le bouton showAll
     */
    @OnClick(R.id.promo_button_see_next)
    public void onClickPromoButton() {
        // A null element means "see all". Promotions use item type 0.
        onItemClick(null, null, true, 0);
    }

    /**
     * Listener show all products button
     */
    @OnClick(R.id.products_button_see_next)
    public void onClickProductButton() {
        onItemClick(null, null, false, Consts.TYPE_PRODUCT);
    }

    /**
     * Listener show all cures button
     */
    @OnClick(R.id.cures_button_see_next)
    public void onClickCureButton() {
        onItemClick(null, null, false, Consts.TYPE_CURE);
    }

    /**
     * Listener show all loyalty cards button
     */
    @OnClick(R.id.loyalty_cards_button_see_next)
    public void onClickLoyaltyCardButton() {
        onItemClick(null, null, false, Consts.TYPE_LOYALTY_CARD);
    }

    /**
     * The bundle always carries is_promo and item_type. Category is tested before BaseItem. An
     * element of neither type causes no navigation.
     */
    public void onItemClick(BaseItemOrCategory element, String action, boolean is_promo, int itemType) {
        LogMe.i(LOGTAG, "Click on " + element + " ; action = " + action);
        Bundle bundle = new Bundle(); //Bundle transmis dans tous les cas
        bundle.putSerializable("is_promo", is_promo); //On indique si les items sont des promotions ou non
        bundle.putSerializable("item_type", itemType); //On transmet le type d'item


        // "See next" buttons pass null and open the full list for that type.
        if (element == null) { //Element est null si on a cliqué sur un bouton voir plus qui dérive vers un menu principal
            navigate(R.id.shopToItemList, bundle); //Et on rentre dans le menu principal
        } else if (element instanceof Category) { //Element est une catégorie
            bundle.putSerializable("current_category", (Category) element); //on l'ajout dans le bundle
            navigate(R.id.shopToItemList, bundle); //On affiche sa catégorie en fils
        } else if (element instanceof BaseItem) { //Si l'élément est un item
            bundle.putSerializable("current_item", (BaseItem) element); //on l'ajout dans le bundle
            navigate(R.id.shopToBaseItemDetail, bundle); //On affiche le détail de l'item
        }
        LogMe.i(LOGTAG, "Click on " + element);

    }

    //endregion

    //region FONCTION COMMUNES
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        onCreateOptionsMenuDefault(menu, inflater, this);
    }
    //endregion

    //region UTILITAIRE
    public List<Object> getAllResourcesBeforeSearch(int itemType) {
        // Reads the cache without forcing a rebuild.
        return getAllResourcesBeforeSearch(itemType, false);
    }

    /**
     * Return #allResourcesBeforeSearch for itemType if not null and #shouldForceUpdate is false
     * OR set it using #globalVariables.getAllVisibleItemsInAllCategories() otherwise.
     */
    public List<Object> getAllResourcesBeforeSearch(int itemType, boolean shouldForceUpdate) {
        // The cache is per item type. A null entry, including a null result from the variables, is
        // rebuilt on the next call.
        List<Object> allResourcesBeforeSearchCache = this.allResourcesBeforeSearch.get(itemType);
        if (allResourcesBeforeSearchCache == null || shouldForceUpdate) {
            allResourcesBeforeSearch.put(itemType, this.globalVariables.getAllVisibleItemsInAllCategories(itemType));
        }
        // Returns the cached list itself, so callers share it across searches until the next
        // variables update clears it.
        return this.allResourcesBeforeSearch.get(itemType);
    }

    /**
     * Return a list of BaseItem shown on home that does not rely on the
     * QueryText
     */
    public List<BaseItem> getPromoResourceBeforeSearch() {
        // Built once per variables update. Order is products, then services, then cures, and
        // services appear only here.
        if (this.promoResourcesBeforeSearch == null) {
            this.promoResourcesBeforeSearch = new ArrayList<>();
            promoResourcesBeforeSearch.addAll(globalVariables.getOnHome(Consts.TYPE_PRODUCT));
            promoResourcesBeforeSearch.addAll(globalVariables.getOnHome(Consts.TYPE_SERVICE));
            promoResourcesBeforeSearch.addAll(globalVariables.getOnHome(Consts.TYPE_CURE));
        }
        return this.promoResourcesBeforeSearch;
    }
    //endregion
}
