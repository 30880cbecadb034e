/*
 * Keeps the application instance in a static context for code that has no Context of its own,
 * clears the debug flag, and initializes LitePal at startup.
 */
package com.seldevo.common;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

public class BaseApplication extends Application {
    public static boolean DEBUG;
    public static Context mContext;
    @Override
    public void onCreate() {
        super.onCreate();
        mContext=this;
        DEBUG=false;


        LitePal.initialize(this);

    }

    protected void initUMeng(String channel){

    }
}
