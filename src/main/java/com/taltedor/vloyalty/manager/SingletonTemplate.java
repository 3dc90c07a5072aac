/*
 * Lazily created singleton that keeps the Context returned by Contextor at its first getInstance
 * call. It exposes no members beyond getInstance.
 */
package com.taltedor.vloyalty.manager;

import android.content.Context;

public class SingletonTemplate {

    private static SingletonTemplate instance;
    private Context mContext;

    public static SingletonTemplate getInstance() {
        if (instance == null) {
            instance = new SingletonTemplate();
        }
        return instance;
    }

    private SingletonTemplate() {
        mContext = Contextor.getInstance().getContext();
    }

}
