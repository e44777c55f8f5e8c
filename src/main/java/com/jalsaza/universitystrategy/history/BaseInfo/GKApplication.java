/*
 * Application subclass that adds no behavior of its own.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import android.app.Application;

public class GKApplication extends Application{

}
