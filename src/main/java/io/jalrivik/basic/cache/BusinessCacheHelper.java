/*
 * Wraps one Realm instance to read and write a local cache of a business's categories, products,
 * postal codes and favourites. Most lookups return live RealmResults or managed objects tied to
 * that instance. The two search methods instead build plain ProductSummary objects through
 * toSummary, keep only products that pass hasVisibleVariant, and cap the list at maxResults.
 * saveBusinessData replaces the whole store in a background transaction while keeping favourites,
 * and reports progress through a stored UpdateStatus, broadcasts and a RealmUpdateCallback.
 * Favourite and description changes run as synchronous transactions on the same instance.
 */
package io.jalrivik.basic.cache;

import android.content.Context;
import android.util.Log;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.ApiLink;
import io.jalrivik.basic.rest.domain.Currency;
import io.jalrivik.basic.rest.domain.ProductSummary;
import io.jalrivik.basic.rest.domain.ProductSummaryPrice;
import io.jalrivik.basic.rest.domain.cache.ApiLinkCache;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryAll;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.FavouriteCache;
import io.jalrivik.basic.rest.domain.cache.PostalCodeCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.rest.domain.cache.RealmString;
import io.jalrivik.basic.util.broadcastReceiver.RealmDbUpdateReceiver;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class BusinessCacheHelper {

    /**
     * Log tag shared by every message written here.
     */
    private static String tag = BusinessCacheHelper.class.getSimpleName();
    /**
     * Cap on search result lists; longer lists are cut to their first 25 entries.
     */
    private static int maxResults = 25;
    /**
     * Every query and synchronous transaction goes through this instance, and Realm instances are
     * thread-confined, so the methods must run on the thread that opened it.
     */
    private Realm realm;


    /**
     * The caller supplies the Realm and keeps ownership of it; nothing here closes it.
     */
    public BusinessCacheHelper(Realm realm) {
        this.realm = realm;
    }

    /**
     * Builds a detached ProductSummary from the cached summary, turning RealmString lists into
     * strings and ApiLinkCache entries into ApiLink. It returns null when the cached object is no
     * longer valid, for example after deletion or once its Realm is closed.
     */
    private ProductSummary toSummary(ProductFullDetailsCache cached) {
        if (!cached.isValid()) return null;

        ProductSummary ps = new ProductSummary();

        ps.setProductId(cached.getProductSummary().getProductId());
        ps.setName(cached.getProductSummary().getName());
        ps.setDescription(cached.getProductSummary().getDescription());
        ps.setRatings(cached.getProductSummary().getRatings());
        ps.setImage(cached.getProductSummary().getImage());
        ps.setThumbImage(cached.getProductSummary().getThumbImage());
        ps.setTaxPercentage(cached.getProductSummary().getTaxPercentage());
        ps.setComments(cached.getProductSummary().getComments());

        // A null categories list becomes an empty list rather than null; tags and links below
        // follow the same rule.
        List<String> categories = new ArrayList<>();
        if (cached.getProductSummary().getCategories() != null) {
            for (RealmString s : cached.getProductSummary().getCategories()) {
                categories.add(s.getVal());
            }
        }
        ps.setCategories(categories);


        List<String> tags = new ArrayList<>();
        if (cached.getProductSummary().getTags() != null) {
            for (RealmString s : cached.getProductSummary().getTags()) {
                tags.add(s.getVal());
            }
        }
        ps.setTags(tags);

        List<ApiLink> links = new ArrayList<>();
        if (cached.getProductSummary().getLinks() != null) {
            for (ApiLinkCache l : cached.getProductSummary().getLinks()) {
                links.add(new ApiLink(l.getRel(), l.getUri()));
            }
        }
        ps.setLinks(links);

        ProductSummaryPrice price = new ProductSummaryPrice();
        price.setLowest(cached.getProductSummary().getPrice().getLowest());
        price.setHighest(cached.getProductSummary().getPrice().getHighest());
        // Currency and the promotional price are set only when the cache holds them, so otherwise
        // they stay unset on the result.
        if (cached.getProductSummary().getPrice().getCurrency() != null) {
            price.setCurrency(new Currency(cached.getProductSummary().getPrice().getCurrency().getCode(), cached.getProductSummary().getPrice().getCurrency().getSymbol()));
        }
        ps.setPrice(price);

        if (cached.getProductSummary().getPromotionalPrice() != null) {
            ps.setPromotionalPrice(new ProductSummary.PromotionalPrice(cached.getProductSummary().getPromotionalPrice().getAmount(), cached.getProductSummary().getPromotionalPrice().getStartDate(), cached.getProductSummary().getPromotionalPrice().getExpiryDate()));
        }

        return ps;
    }

    /**
     * Returns true as soon as one variant type is visible according to
     * CartHelper.getDurationGroupVisibility, using the business's duration price groups and
     * timezone. Any exception along the way, such as a missing product or variant list, is logged
     * and gives false.
     */
    private boolean hasVisibleVariant(ProductFullDetailsCache pf, BusinessInfo businessInfo) {
        boolean hasVisible = false;
        try {
            for (ProductVariantTypeCache pvt : pf.getProduct().getVariants().getTypes()) {
                if (CartHelper.getDurationGroupVisibility(pvt, businessInfo.getDurationBasePriceGroups(), businessInfo.getTimezoneId())) {
                    hasVisible = true;
                    break;
                }
            }
        } catch (Exception ex) {
            Log.e(tag, "Product not found | " + ex.getMessage());
        }
        return hasVisible;
    }


    /**
     * The next favourite key is the largest stored favouriteId plus one, so ids 0 and 3 give 4. An
     * empty table makes max return null, which gives 0.
     */
    private int nextFavouriteId() {
        try {
            Number maxPrimaryKey = realm.where(FavouriteCache.class).max("favouriteId");
            return maxPrimaryKey != null ? maxPrimaryKey.intValue() + 1 : 0;
        } catch (ArrayIndexOutOfBoundsException ae) {
            return 0;
        }
    }

    /**
     * Returns the first entry that matches all three fields exactly, or null.
     */
    public PostalCodeCache findPostalCode(long postalCode, String country, String suburb) {
        RealmQuery<PostalCodeCache> query = realm.where(PostalCodeCache.class);
        query.equalTo("postalCode", Long.valueOf(postalCode));
        query.equalTo("country", country);
        query.equalTo("suburb", suburb);
        return query.findFirst();
    }

    public RealmResults<BusinessCategoryCache> findAllBusinessCategories() {
        RealmResults<BusinessCategoryCache> list = realm.where(BusinessCategoryCache.class).findAll();
        Log.d(tag, "Category Size :" + list.size());
        return list;
    }

    public RealmResults<PostalCodeCache> findPostalCodes(long postalCode, String country) {
        RealmQuery<PostalCodeCache> query = realm.where(PostalCodeCache.class);
        query.equalTo("postalCode", Long.valueOf(postalCode));
        query.equalTo("country", country);
        return query.findAll();
    }


    /**
     * The results are live, so they reflect favourites added or removed later on this Realm.
     */
    public RealmResults<FavouriteCache> findFavourites(String businessStore) {
        RealmQuery<FavouriteCache> query = realm.where(FavouriteCache.class);
        query.equalTo("businessStore", businessStore);
        RealmResults<FavouriteCache> favList = query.findAll();
        Log.d(tag, "All Favorites Size:" + favList.size());
        return favList;
    }

    /**
     * distinct keeps one object per productId, so there is at most one entry per requested id, and
     * ids with no cached product are simply absent.
     */
    public RealmResults<ProductCache> findProductsByIds(String[] ids) {
        Log.d(tag, "Requested get Product Cache list  for : " + ids.length + " Items");
        RealmQuery<ProductCache> query = realm.where(ProductCache.class);
        query.in("productId", ids);
        query.distinct("productId");
        return query.findAll();
    }

    /**
     * Returns unmanaged in-memory copies that stay readable after the Realm changes or closes, at
     * the cost of copying every element.
     */
    public <T extends RealmModel> List<T> copyOf(RealmResults<T> list) {

        return realm.copyFromRealm(list);
    }

    public List<ProductSummary> searchProducts(String keyword, BusinessInfo businessInfo) {

        List<ProductSummary> ps = new ArrayList<>();

        // An empty keyword skips the query and returns an empty list.
        if (!keyword.isEmpty()) {

            RealmQuery<ProductFullDetailsCache> query = realm.where(ProductFullDetailsCache.class);
            // Case-insensitive substring match on the summary name; results come back sorted by
            // that name.
            query.contains("productSummary.name", keyword, Case.INSENSITIVE);
            query.sort("productSummary.name");
            RealmResults<ProductFullDetailsCache> products = query.findAll();

            for (ProductFullDetailsCache p : products) {
                if (hasVisibleVariant(p, businessInfo)) {
                    // A second filter on the product's own name, lowercased on both sides, so a
                    // product is listed only when both names contain the keyword.
                    if (p.getProduct().getName().toLowerCase().contains(keyword.toLowerCase())) {
                        ps.add(toSummary(p));
                    }
                }
            }
            if (ps.size() > 0) {
                Log.d(tag, "Search Products Size : " + ps.size() + " for :" + keyword);
            }
        }

        // subList returns a view of the first 25 items, so 40 matches give items 0 to 24 in name
        // order.
        if (ps.size() > maxResults) {
            return ps.subList(0, maxResults);
        } else {
            return ps;
        }
    }

    /**
     * Works like searchProducts but scans only the first category with the given id, in its stored
     * product order rather than sorted. An empty keyword again yields an empty list.
     */
    public List<ProductSummary> findProductsInCategory(String categoryId, String keyword, BusinessInfo businessInfo) {

        List<ProductSummary> ps = new ArrayList<>();
        if (!keyword.isEmpty()) {

            RealmQuery<BusinessCategoryCache> q = realm.where(BusinessCategoryCache.class);
            q.equalTo("category.categoryId", categoryId);
            RealmResults<BusinessCategoryCache> list = q.findAll();

            if (list.size() > 0) {

                for (ProductFullDetailsCache p : list.get(0).getProductsFullDetails()) {
                    if (hasVisibleVariant(p, businessInfo)) {
                        if (p.getProduct().getName().toLowerCase().contains(keyword.toLowerCase())) {
                            ps.add(toSummary(p));
                        }
                    }
                }
            }
            if (list.size() > 0) {
                Log.d(tag, "Products Size : " + list.get(0).getProductsFullDetails().size() + " in Category : " + categoryId);
            }
        }

        if (ps.size() > maxResults) {
            return ps.subList(0, maxResults);
        } else {
            return ps;
        }
    }

    public void saveBusinessData(BusinessCategoryAll businessCategoryAll, Context context, RealmUpdateCallback realmUpdateCallback) {

        Log.d(tag, "Start Insert Data ");
        // The status is set to PENDING and ACTION_UPDATE is broadcast before the async write
        // starts, so listeners see the pending state at once.
        AppUtils.setDbUpdateStatus(context, UpdateStatus.PENDING.name());
        AppUtils.broadcastAction(context, RealmDbUpdateReceiver.ACTION_UPDATE);

        // Replaces all cached data but the favourites asynchronously and reports the outcome
        realm.executeTransactionAsync((realm) -> {
            // This realm is the background instance passed to the transaction. Favourites are
            // copied out to unmanaged objects first, because deleteAll would remove the managed
            // ones.
            List<FavouriteCache> favourites = realm.copyFromRealm(realm.where(FavouriteCache.class).findAll());
            realm.deleteAll();
            // copyToRealmOrUpdate inserts the whole object graph and replaces objects that share a
            // primary key.
            realm.copyToRealmOrUpdate(businessCategoryAll);
            for (FavouriteCache favourite : favourites) {
                // Favourites are reinserted with their old ids, so nextFavouriteId keeps counting
                // on from them.
                realm.copyToRealm(favourite);
            }
        }, () -> {
            // Runs after the commit; the status, broadcast, log and callback follow the same order
            // as the failure branch.
            AppUtils.setDbUpdateStatus(context, UpdateStatus.SUCCESS.name());
            AppUtils.broadcastAction(context, RealmDbUpdateReceiver.ACTION_COMPLETE);
            Log.d(tag, "Realm update success");
            realmUpdateCallback.onSuccess();
        }, throwable -> {
            // A failed async transaction is cancelled, so the previous data, favourites included,
            // stays in place.
            AppUtils.setDbUpdateStatus(context, UpdateStatus.FAILED.name());
            AppUtils.broadcastAction(context, RealmDbUpdateReceiver.ACTION_FAILED);
            Log.d(tag, "Realm update Failed " + throwable.getMessage());
            realmUpdateCallback.onError();
        });
    }

    /**
     * True when at least one favourite matches both the product and the store.
     */
    public boolean isFavourite(String productId, String businessStore) {
        RealmQuery<FavouriteCache> query = realm.where(FavouriteCache.class);
        query.equalTo("productId", productId);
        query.equalTo("businessStore", businessStore);
        return query.findFirst() != null;
    }

    /**
     * Follows the productsFullDetails link list and returns the first category holding the
     * product, or null.
     */
    public BusinessCategoryCache findCategoryByProductId(String productId) {
        RealmQuery<BusinessCategoryCache> query = realm.where(BusinessCategoryCache.class);
        query.equalTo("productsFullDetails.productSummary.productId", productId);
        return query.findFirst();
    }

    public RealmResults<ProductSummaryCache> findAllProductSummaries() {
        RealmResults<ProductSummaryCache> list = realm.where(ProductSummaryCache.class).findAll();
        if (list.size() > 0) {
            Log.d(tag, "All Products Size : " + list.size());
        }
        return list;
    }

    /**
     * Deletes every matching favourite, so any duplicates for the same product and store are
     * removed together.
     */
    public void removeFavourite(String productId, String businessStore) {
        // The matching favourites are handled between beginTransaction() and commitTransaction().
        realm.beginTransaction();
        RealmQuery<FavouriteCache> query = realm.where(FavouriteCache.class);
        query.equalTo("productId", productId);
        query.equalTo("businessStore", businessStore);
        query.findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    public ProductCache findProductById(String productId) {
        RealmQuery<ProductCache> query = realm.where(ProductCache.class);
        query.equalTo("productId", productId);
        ProductCache p = query.findFirst();
        Log.d(tag, "Requested Product ID :" + productId);
        return p;
    }

    public void addFavourite(String productId, String businessStore) {
        // The id is taken after beginTransaction() and before the insert, inside the same transaction.
        realm.beginTransaction();
        FavouriteCache favouriteCache = new FavouriteCache(nextFavouriteId(), productId, businessStore);
        realm.copyToRealm(favouriteCache);
        realm.commitTransaction();
    }

    /**
     * The cache counts as empty when no postal code row exists; any query error is printed and
     * also counted as empty.
     */
    public boolean isPostalCodeCacheEmpty() {
        try {
            RealmQuery<PostalCodeCache> postalCodeCacheRealmQuery = realm.where(PostalCodeCache.class);
            PostalCodeCache postalCodeCache = postalCodeCacheRealmQuery.findFirst();
            return (postalCodeCache == null);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The lookup runs before the transaction, and the returned object is managed, so it already
     * carries the new description.
     */
    public ProductCache updateProductDescription(String productId, String description) {
        RealmQuery<ProductCache> query = realm.where(ProductCache.class);
        query.equalTo("productId", productId);
        ProductCache productCache = query.findFirst();
        // A product no longer in the cache has nothing to update.
        if (productCache == null) {
            return null;
        }
        realm.beginTransaction();
        productCache.setDescription(description);
        realm.commitTransaction();
        Log.d(tag, "Requested to Update Product Description :" + productId);
        return productCache;
    }

    public ProductSummaryCache findProductSummary(String productId) {
        RealmQuery<ProductSummaryCache> query = realm.where(ProductSummaryCache.class);
        query.equalTo("productId", productId);
        ProductSummaryCache productCache = query.findFirst();
        Log.d(tag, "Requested Product Summary Cache Of  :" + productId);
        return productCache;
    }

    /**
     * Returns all categories with the id, though the log reports the product count of the first
     * one only.
     */
    public RealmResults<BusinessCategoryCache> findCategoryById(String categoryId) {
        RealmQuery<BusinessCategoryCache> query = realm.where(BusinessCategoryCache.class);
        query.equalTo("category.categoryId", categoryId);
        RealmResults<BusinessCategoryCache> list = query.findAll();

        if (list.size() > 0) {
            Log.d(tag, "Products Size : " + list.get(0).getProductsFullDetails().size() + " in Category : " + categoryId);
        }
        return list;
    }

    /**
     * Returns the categories whose parent is parentCategoryId; the log counts products of the
     * first child only.
     */
    public RealmResults<BusinessCategoryCache> findSubCategories(String parentCategoryId) {
        RealmQuery<BusinessCategoryCache> query = realm.where(BusinessCategoryCache.class);
        query.equalTo("category.parentCategoryId", parentCategoryId);
        RealmResults<BusinessCategoryCache> list = query.findAll();

        if (list.size() > 0) {
            Log.d(tag, "Sub Category Size : " + list.get(0).getProductsFullDetails().size() + " in Parent Category : " + parentCategoryId);
        }
        return list;
    }
}
