/*
 * Dagger members injector for BusinessStoresActivity: it keeps the BusinessDataRepository passed
 * to its constructor and, in injectMembers, writes it into the activity's repository field through
 * the static injectRepository helper.
 */
package io.jalrivik.basic.activity;

import dagger.MembersInjector;

import io.jalrivik.basic.data.BusinessDataRepository;

public final class BusinessStoresActivityMembersInjector implements MembersInjector<BusinessStoresActivity> {
    private final BusinessDataRepository repository;

    public BusinessStoresActivityMembersInjector(BusinessDataRepository repository) {
        this.repository = repository;
    }

    @Override
    public void injectMembers(BusinessStoresActivity instance) {
        injectRepository(instance, repository);
    }


    public static void injectRepository(BusinessStoresActivity instance, BusinessDataRepository repository) {
        instance.repository = repository;
    }
}
