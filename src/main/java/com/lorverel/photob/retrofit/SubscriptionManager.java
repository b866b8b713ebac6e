/*
 * Collects RxJava subscriptions so that one clear call cancels them all. subscribe runs the work
 * on the IO scheduler and delivers results on the Android main thread.
 */
package com.lorverel.photob.retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SubscriptionManager {

  private CompositeSubscription subscriptions;

  public SubscriptionManager() {
    subscriptions = new CompositeSubscription();
  }

  public void add(Subscription subscription) {
    subscriptions.add(subscription);
  }

  public void clear() {
    // After this, the CompositeSubscription stays unsubscribed, and anything later passed to add
    // or subscribe is unsubscribed immediately.
    subscriptions.unsubscribe();
  }

  public void subscribe(Observable observable, Subscriber appObserver) {
    // Registering the returned subscription is what lets clear cancel a request still in flight.
    subscriptions.add(observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(appObserver));
  }
}
