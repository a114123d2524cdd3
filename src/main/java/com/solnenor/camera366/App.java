/*
 * Application subclass that, on creation, keeps itself in a static context field, passes itself to
 * the filter library's FilterContext and initialises RealmController.
 */
package com.solnenor.camera366;

import android.app.Application;
import android.content.Context;

import com.solnenor.camera366.realm.RealmController;
import com.ixnono.magicfilter.filter.helper.FilterContext;

public class App extends Application {
    public static Context mContext;

    public static Context getmContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        mContext = this;
        super.onCreate();
        FilterContext.context = this;

        RealmController.init(this);

    }
}
