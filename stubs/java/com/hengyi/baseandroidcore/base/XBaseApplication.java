// Stand-in for the hengyi base-android-core base application class.
package com.hengyi.baseandroidcore.base;

import android.app.Application;

public class XBaseApplication extends Application {
}
