package io.jalrivik.basic.activity;

import dagger.MembersInjector;

import io.jalrivik.basic.data.BusinessDataRepository;

/**
 * Hands the repository to the activity by assigning its field directly, so that field cannot be
 * private.
 */
public final class BusinessStoresActivityMembersInjector implements MembersInjector<BusinessStoresActivity> {

    public static void injectRepository(BusinessStoresActivity instance, BusinessDataRepository repository) {
        instance.repository = repository;
    }
}
