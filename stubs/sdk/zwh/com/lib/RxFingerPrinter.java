// Stand-in for RxFingerPrinter (not served): there is no fingerprint hardware, so begin() emits an
// FPerException (hardware missing) as its error; subscriptions are kept per owner so they can be ended.
package zwh.com.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class RxFingerPrinter {
	private final Map<Object, List<Subscription>> subscriptions = new HashMap<Object, List<Subscription>>();

	public RxFingerPrinter(Context context) {
	}

	public Observable<Boolean> begin() {
		return Observable.error(new FPerException(FPerException.NO_HARDWARE));
	}

	public void addSubscription(Object owner, Subscription subscription) {
		List<Subscription> list = subscriptions.get(owner);
		if (list == null) {
			list = new ArrayList<Subscription>();
			subscriptions.put(owner, list);
		}
		list.add(subscription);
	}

	public void unSubscribe(Object owner) {
		List<Subscription> list = subscriptions.remove(owner);
		if (list != null) {
			for (Subscription s : list) {
				if (!s.isUnsubscribed()) {
					s.unsubscribe();
				}
			}
		}
	}
}
