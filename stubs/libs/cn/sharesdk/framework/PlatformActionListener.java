// Stand-in for ShareSDK's PlatformActionListener (sign-in/share service, not rebuilt): the
// callback a Platform reports its share and showUser results to.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
